/*
 * Implements each QuickLogonListener callback by logging its name through a Logger that is looked
 * up on first use; subclasses can override onDeregister and onError.
 */
package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * A default implementation of the QuickLogonListener interface.
 */
public class SimpleQuickLogonListener implements QuickLogonListener {
    private static final String TAG = "SimpleQuickLogonListener";

    @Override
    public final void onRegister() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onRegister()");
    }

    @Override
    public void onDeregister() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "onDeregister()");
    }

    @Override
    public void onError(SBGError errorMsg) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        // Logs only the label "onFailure()"; the error details are not recorded.
        LoggerHolder.logger.info(TAG, "onFailure()");
    }

    /**
     * Always returns null, and it is final, so subclasses cannot change this.
     */
    @Override
    public final Object provide() {
        return null;
    }
}
