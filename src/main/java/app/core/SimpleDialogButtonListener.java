/*
 * DialogButtonListener whose three callbacks only log which button was clicked; subclasses
 * override the clicks they care about. It uses the same cached LoggerHolder logger as the other
 * listeners.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

public class SimpleDialogButtonListener implements DialogButtonListener {
    private static final String TAG = "SimpleOnDialogButtonClickListener";

    @Override
    public void onPositiveButtonClick() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onDialogPositiveButtonClick()");
    }

    @Override
    public void onNegativeButtonClick() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onDialogNegativeButtonClick()");
    }

    @Override
    public void onEditableButtonClick(String data) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        // Only the callback name is logged; the text passed in as data is not.
        LoggerHolder.logger.info(TAG, "onDialogEditableButtonClick()");
    }
}
