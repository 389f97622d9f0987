/*
 * Starts FCM token registration after checking that Google Play services can be used on the
 * device. The companion's getInstance creates a single instance lazily and reuses it.
 * startFcmTokenRegistrationService enqueues FcmRegistrationIntentService only when the
 * availability check passes. When the check fails, the reason is logged at info level and no work
 * is queued.
 */
package org.qualaro.bank.notification.fcm;

import android.content.Context;
import android.content.Intent;

import com.dorrifen.banking.commons.CommonsRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.DebugLog;
import app.core.Logger;
import app.core.LoggerHolder;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Retrieves the FCM token.
 *
 */
public final class FcmTokenHandler {

    private static final String TAG = "FcmTokenHandler";

    public static final Companion Companion = new Companion(null);

    /**
     * Holds the instance created on the first getInstance call; nothing in this class resets it.
     */
    private static FcmTokenHandler mInstance;

    private FcmTokenHandler() {
    }

    public final void startFcmTokenRegistrationService(Context context) {
        DebugLog.checkNotNullParameter(context, "");
        // On any Play services status other than success, the method returns without queuing work.
        if (Companion.checkFcmPlayServicesAvailability(context)) {
            Intent fcmTokenIntent = new Intent(context, FcmRegistrationIntentService.class);
            FcmRegistrationIntentService.Companion.enqueueWork(context, fcmTokenIntent);
        }
    }

    public FcmTokenHandler(DefaultConstructorMarker constructorMarker) {
        this();
    }

    public static final FcmTokenHandler getInstance() {
        return Companion.getInstance();
    }

    public static final class Companion {

        private Companion() {
        }

        public static /* synthetic */ void getInstance$annotations() {
        }

        public final FcmTokenHandler getInstance() {
            // The first call creates the instance, and every later call returns that same object.
            if (FcmTokenHandler.mInstance == null) {
                FcmTokenHandler.mInstance = new FcmTokenHandler(null);
            }
            return FcmTokenHandler.mInstance;
        }

        private final boolean checkFcmPlayServicesAvailability(Context context) {
            // isGooglePlayServicesAvailable returns ConnectionResult.SUCCESS, whose value is 0,
            // when services are ready, and that is what this check tests.
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (status == 0) {
                return true;
            }
            String tag = TAG;
            String message = "Google Play services are not available!";
            Logger resolvedLogger;
            // Both branches only log and return false; no resolution dialog is shown, even for a
            // problem the user could fix. Example: an outdated Play services install counts as
            // user-resolvable and logs "not available", while an unsupported device logs "not
            // supported".
            if (GoogleApiAvailability.getInstance().isUserResolvableError(status)) {
                resolvedLogger = LoggerHolder.logger;
                if (resolvedLogger == null) {
                    resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    LoggerHolder.logger = resolvedLogger;
                }
                resolvedLogger.info(tag, message);
            } else {
                message = "This device is not supported.";
                resolvedLogger = LoggerHolder.logger;
                if (resolvedLogger == null) {
                    resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    LoggerHolder.logger = resolvedLogger;
                }
                resolvedLogger.info(tag, message);
            }
            return false;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
