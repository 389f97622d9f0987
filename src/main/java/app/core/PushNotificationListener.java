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
  void onRegistered2();

  /**
   * Called when the flow falls back to setup.
   */
  void onFallBackToSetup2();

  /**
   * Called when device token has been deleted.
   */
  void onDeleteToken2();

  /**
   * Called when device token has been updated.
   */
  void onUpdateToken2();

  /**
   * Called when push alerts are received.
   *
   * @param pushAlerts list of push alerts.
   */
  void onReceiveAlertHistory2(List<PushAlert> pushAlerts);
}
