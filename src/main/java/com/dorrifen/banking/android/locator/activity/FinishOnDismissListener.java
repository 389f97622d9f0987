/*
 * Finishes the map activity when the user presses the positive button of the no-network dialog
 * that afterCreate shows instead of the page.
 */
package com.dorrifen.banking.android.locator.activity;

import com.dorrifen.banking.android.commons.util.WBCDialog;

public final class FinishOnDismissListener extends WBCDialog.DialogCallbackAdapter {
    private MapWebViewActivity activity;

    FinishOnDismissListener(MapWebViewActivity mapWebViewActivity) {
        this.activity = mapWebViewActivity;
    }

    @Override
    public final void onPositive(WBCDialog dialog) {
        this.activity.finish();
    }
}
