/*
 * Click listener that, on any click, calls the notification activity's static finishWithResult for
 * the activity captured at construction, whatever view was clicked.
 */
package app.core;

import android.view.View;

import org.qualaro.bank.logon.activity.BiometricSettingsChangeNotificationActivity;

public final class BiometricSettingsConfirmListener implements View.OnClickListener {
    private BiometricSettingsChangeNotificationActivity activity;

    public BiometricSettingsConfirmListener(BiometricSettingsChangeNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BiometricSettingsChangeNotificationActivity.finishWithResult(this.activity);
    }
}
