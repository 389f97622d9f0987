package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.pushnotification.services.model.PushAlert;

import java.util.List;

/**
 * Logs every callback and does nothing else. Subclasses can override onFallBackToSetup2, onError
 * and onReceiveAlertHistory2; the other callbacks are final.
 */
public class SimpleNotificationsListener implements PushNotificationListener {

  private static final String TAG = "SimpleNotificationsListener";

  @Override
  public final void onRegistered2() {
    // The logger is looked up from the registry on first use and kept in LoggerHolder.logger for later
    // calls.
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onRegistered()");
  }

  @Override
  public void onFallBackToSetup2() {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onFallBackToSetup()");
  }

  @Override
  public final void onUpdateToken2() {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onUpdateToken()");
  }

  @Override
  public void onError(final SBGError error) {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onFailure()");
  }

  @Override
  public void onReceiveAlertHistory2(final List<PushAlert> pushAlerts) {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onReceiveAlertHistory()");
  }

  @Override
  public final void onDeleteToken2() {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onDeleteToken()");
  }

}
