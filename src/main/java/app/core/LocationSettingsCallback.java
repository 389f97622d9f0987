/*
 * On the positive button, this opens the location settings through OpenSettingsRunnable on the UI
 * thread of the dialog's activity, using the stored request code.
 */
package app.core;

import android.app.Activity;

import com.dorrifen.banking.android.commons.util.WBCDialog;

final class LocationSettingsCallback extends WBCDialog.DialogCallbackAdapter {
    final int requestCode;

    LocationSettingsCallback(final int requestCode) {
        super();
        this.requestCode = requestCode;
    }

    @Override
    public void onPositive(final WBCDialog dialog) {
        final Activity activity = dialog.getActivity();

        // If the dialog has no activity, the press does nothing.
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(new OpenSettingsRunnable(this, activity));
    }
}
