package app.core;

import com.dorrifen.banking.pushnotification.services.model.PushAlert;

import java.util.List;

/**
 * Push notification listener.
 */

public interface PushNotificationListener extends CompassErrorCallback {

  /**
   * Called when push device has been registered.
   */
  void onRegistered();

  /**
   * Called when the flow falls back to setup.
   */
  void onFallBackToSetup();

  /**
   * Called when device token has been deleted.
   */
  void onDeleteToken();

  /**
   * Called when device token has been updated.
   */
  void onUpdateToken();

  /**
   * Called when push alerts are received.
   *
   * @param pushAlerts list of push alerts.
   */
  void onReceiveAlertHistory(List<PushAlert> pushAlerts);
}
