/*
 * TextWatcher whose three callbacks only log their names at info level; subclasses can override
 * just the callbacks they need.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorrifen.banking.commons.CommonsRegistry;

public class SimpleTextWatcherListener implements TextWatcher {
    private static final String TAG = "SimpleTextWatcherListener";

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The logger is resolved from CommonsRegistry on first use and kept in the shared
        // LoggerHolder for later calls.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "beforeTextChanged()");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onTextChanged");
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "afterTextChanged");
    }
}
