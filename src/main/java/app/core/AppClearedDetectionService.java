/*
 * Runs as a started, non-binding Android service whose only real work happens when the user
 * removes the app's task. At that point it replaces the payload of the ReportingErrorModel
 * session, logs that session off through SessionManager, and stops itself. Every callback first
 * resolves the shared Logger from CommonsRegistry into LoggerHolder if it is still null, so
 * whichever callback runs first fills that cache for the rest of the process.
 */
package app.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.base.SessionException;

public final class AppClearedDetectionService extends Service {
    private static final String TAG;

    static {
        new ServiceInitializer();
        TAG = "DetectAppClearedFromRecentAppsService";
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "Service Started");
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "Service onStartCommand");
        // START_NOT_STICKY keeps the system from recreating the service after it is killed, unless
        // start intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "Service Destroyed");
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, "onTaskRemoved");

        try {
            // The payload is overwritten before logoff, so it is already replaced even if logoff
            // then throws.
            SessionManager.getSession(ReportingErrorModel.class).payload = "".getBytes(ReportingErrorModel.charset);
            SessionManager.logoff(SessionManager.getSession(ReportingErrorModel.class));

        } catch (SessionException ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, ex);
        }

        // stopSelf runs whether or not the session calls failed, because a SessionException is
        // caught and only logged.
        stopSelf();
    }

    public static final class ServiceInitializer {
        private ServiceInitializer() {
        }
    }
}
