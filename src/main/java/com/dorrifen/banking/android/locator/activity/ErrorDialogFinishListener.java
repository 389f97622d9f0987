/*
 * Closes the map activity when the user confirms the web view error dialog, after logging a debug
 * line. MapWebViewActivity.showWebViewError builds that dialog and sets this listener on both the
 * builder and the dialog.
 */
package com.dorrifen.banking.android.locator.activity;

import com.dorrifen.banking.android.commons.util.WBCDialog;
import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;

public final class ErrorDialogFinishListener extends WBCDialog.DialogCallbackAdapter {
    private MapWebViewActivity activity;

    ErrorDialogFinishListener(MapWebViewActivity mapWebViewActivity) {
        this.activity = mapWebViewActivity;
    }

    @Override
    public final void onPositive(WBCDialog dialog) {
        String logTag = MapWebViewActivity.getLogTag();
        // The logger is looked up from the registry only once and then cached in the static
        // holder, which MapWebViewClient also uses.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(logTag, "Confirmed error dialog - show login");
        this.activity.finish();
    }
}
