/*
 * Every callback logs its own name at info level through the shared logger in LoggerHolder, the
 * same holder QuickLogonUtil uses. onError ignores the error it receives and writes the fixed text
 * "onFailure()". Subclasses that override a non-final callback replace this logging unless they
 * call super.
 */
package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.pushnotification.services.model.PushAlert;

import java.util.List;

/**
 * Logs every callback and does nothing else. Subclasses can override onFallBackToSetup, onError
 * and onReceiveAlertHistory; the other callbacks are final.
 */
public class SimpleNotificationsListener implements PushNotificationListener {

  private static final String TAG = "SimpleNotificationsListener";

  @Override
  public final void onRegistered() {
    // The logger is looked up from the registry on first use and kept in LoggerHolder.logger for later
    // calls.
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onRegistered()");
  }

  @Override
  public void onFallBackToSetup() {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onFallBackToSetup()");
  }

  @Override
  public final void onUpdateToken() {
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

  /**
   * The alerts are neither logged nor stored, so a subclass must override this method to use them.
   */
  @Override
  public void onReceiveAlertHistory(final List<PushAlert> pushAlerts) {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onReceiveAlertHistory()");
  }

  @Override
  public final void onDeleteToken() {
    if (LoggerHolder.logger == null) {
      LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
    }
    LoggerHolder.logger.info(TAG, "onDeleteToken()");
  }

}
