/*
 * Check-change listener that forwards every toggle to
 * NotificationsSettingsActivity.onTravelNotificationsToggled, together with the held activity and
 * the toggled button. The new checked state is not passed on, so the handler reads it from the
 * button if it needs it.
 */
package app.core;

import android.widget.CompoundButton;

import org.qualaro.bank.notification.ui.activity.NotificationsSettingsActivity;

public final class NotificationsSettingsToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private NotificationsSettingsActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationsSettingsActivity.onTravelNotificationsToggled(this.activity, buttonView);
    }

    public NotificationsSettingsToggleListener(NotificationsSettingsActivity activity) {
        this.activity = activity;
    }
}
