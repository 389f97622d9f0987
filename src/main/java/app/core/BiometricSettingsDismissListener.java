/*
 * Click listener that, on any click, asks the captured notification activity to open security
 * settings through its static openSecuritySettings helper.
 */
package app.core;

import android.view.View;

import org.qualaro.bank.logon.activity.BiometricSettingsChangeNotificationActivity;

public final class BiometricSettingsDismissListener implements View.OnClickListener {
    private BiometricSettingsChangeNotificationActivity activity;

    public BiometricSettingsDismissListener(BiometricSettingsChangeNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        BiometricSettingsChangeNotificationActivity.openSecuritySettings(this.activity);
    }
}
