package app.core;

import android.view.View;

import org.qualaro.bank.notification.ui.activity.NotificationsSettingsActivity;

/**
 * Click listener for Exiting Notifications Settings
 */

public final class NotificationsSettingsClickListener implements View.OnClickListener {

  /**
   * Any click exits this activity; the clicked view is ignored.
   */
  private NotificationsSettingsActivity activity;

  public NotificationsSettingsClickListener(final NotificationsSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    NotificationsSettingsActivity.exitActivity(activity);
  }
}
