/*
 * Handles each broadcast delivered to it without checking the intent's action. It logs the
 * incoming intent, lets TravelNotificationsHelper check for a device restart, and then asks
 * FcmRegistrationIntentService to refresh the FCM token. The service is enqueued only through an
 * explicit intent built by the companion, and only when the package manager resolves exactly one
 * matching service; otherwise the token refresh is skipped for this broadcast.
 */
package org.qualaro.bank.notification.fcm;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.DebugLog;
import app.core.Logger;
import app.core.LoggerHolder;

/**
 * Received when boot completes. Lets travel notifications react to the
 * restart and enqueues FcmRegistrationIntentService again.
 */
public final class BootCompletionReceiver extends BroadcastReceiver {

    private static final String TAG = "BootCompletionReceiver";

    public static final Companion Companion = new Companion(null);

    @Override
    public final void onReceive(Context context, Intent intent) {
        DebugLog.checkNotNullParameter(context, "");
        DebugLog.checkNotNullParameter(intent, "");
        String message = "onReceive() intent: ".concat(String.valueOf(intent));
        Logger resolvedLogger = LoggerHolder.logger;
        // The logger is looked up from CommonsRegistry on first use and stored in LoggerHolder for
        // later calls.
        if (resolvedLogger == null) {
            resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger = resolvedLogger;
        }
        resolvedLogger.debug(TAG, message);
        TravelNotificationsHelper.INSTANCE.checkIfDeviceRestarted(context);
        Intent fcmIntent = Companion.getExplicitFcmServiceIntent(context);
        // A null intent means resolution did not give exactly one service, and no work is
        // enqueued.
        if (fcmIntent != null) {
            FcmRegistrationIntentService.Companion.enqueueWork(context, fcmIntent);
        }
    }

    public static final class Companion {

        private Companion() {
        }

        private Intent getExplicitFcmServiceIntent(Context context) {
            Intent intent = new Intent();
            PackageManager pm = context.getPackageManager();
            intent.setClass(context, FcmRegistrationIntentService.class);
            // Flags of 0 add no extra filtering to the query; the intent already names the service
            // class.
            List<ResolveInfo> intentServices = pm.queryIntentServices(intent, 0);
            DebugLog.checkNotNullExpressionValue(intentServices, "");
            // Example: an empty list, such as when the service is not declared, or a list of two
            // or more matches both return null.
            if (intentServices.size() != 1) {
                return null;
            }

            ResolveInfo resolveInfo = intentServices.get(0);
            // Builds the component from the resolved package and class names and sets it on a
            // copy, leaving the queried intent unchanged.
            ComponentName component = new ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name);
            Intent explicitIntent = new Intent(intent);
            explicitIntent.setComponent(component);
            return explicitIntent;
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
