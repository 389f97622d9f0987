package app.core;

import android.view.View;

import org.qualaro.bank.notification.ui.activity.NotificationsSettingsActivity;

/**
 * Click listener of the banking notifications row in Notifications Settings
 */

public final class NotificationsSettingsClickListener implements View.OnClickListener {

  /**
   * Any click on the row prompts to enable banking notifications; the clicked view is ignored.
   */
  private NotificationsSettingsActivity activity;

  public NotificationsSettingsClickListener(final NotificationsSettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    NotificationsSettingsActivity.onBankingNotificationsClicked(activity);
  }
}
