/*
 * Fetches the current FCM registration token and stores it in the app's preference store.
 * onHandleWork starts an asynchronous instance-id request, and onTokenResult receives the finished
 * task, logging a failure or passing a successful token to saveRegistrationToken. That method
 * overwrites the stored token. When the value has changed and a server submission was recorded
 * earlier, it also tells NotificationsPolicy to update or delete the token. Work reaches the
 * service through the companion's enqueueWork, which the receiver, the token handler and the
 * listener service in this package call.
 */
package org.qualaro.bank.notification.fcm;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;

import kotlin.jvm.internal.DefaultConstructorMarker;
import app.core.DebugLog;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.InstanceIdResult;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.NotificationsPolicy;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import androidx.core.app.JobIntentService;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

/**
 *  {@link JobIntentService} that obtains FCM registration token information from FCM
 * and process the result.
 *
 */
public final class FcmRegistrationIntentService extends JobIntentService {

    private static final String TAG = "FcmRegistrationIntentService";

    public static final Companion Companion = new Companion(null);

    @Override
    public final void onHandleWork(Intent intent) {
        DebugLog.checkNotNullParameter(intent, "");
        try {
            // Without a network connection the work item ends here, with no request made and no
            // retry from this code.
            if (!NetworkCheck.isNetworkAvailable(this)) {
                return;
            }
            FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
            // Asks for a token for the app's sender id with scope "*". The result arrives later
            // in onTokenResult.
            Task<InstanceIdResult> result = instanceId.getInstanceId();
            // A failed token request is reported to this listener, not to the catch below, which
            // only covers errors thrown while starting the request.
            result.addOnCompleteListener(task -> onTokenResult(this, task));
        } catch (Exception e) {
            String tag = TAG;
            Throwable t = e;
            Logger resolvedLogger = LoggerHolder.logger;
            if (resolvedLogger == null) {
                resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger = resolvedLogger;
            }
            resolvedLogger.warn(tag, t);
        }
    }

    private static final void onTokenResult(
            FcmRegistrationIntentService self,
            Task<InstanceIdResult> task
    ) {
        DebugLog.checkNotNullParameter(self, "");
        DebugLog.checkNotNullParameter(task, "");
        // A failed task is only logged, and the stored token is left as it was.
        if (!task.isSuccessful()) {
            String tag = TAG;
            String message = "getInstanceId failed";
            Throwable t = task.getException();
            Logger resolvedLogger = LoggerHolder.logger;
            if (resolvedLogger == null) {
                resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger = resolvedLogger;
            }
            resolvedLogger.warn(tag, message, t);
        } else {
            Object result = task.getResult();
            DebugLog.checkNotNull(result);
            String token = ((InstanceIdResult) result).getToken();
            DebugLog.checkNotNullExpressionValue(token, "");
            String tag = TAG;
            // Only the fact that a token arrived is logged, never the token value.
            String message = "token -- received";
            Logger resolvedLogger = LoggerHolder.logger;
            if (resolvedLogger == null) {
                resolvedLogger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                LoggerHolder.logger = resolvedLogger;
            }
            resolvedLogger.debug(tag, message);
            self.saveRegistrationToken(token);
        }
    }

    private final void saveRegistrationToken(String token) {
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // An absent stored token reads as an empty string, so the first non-empty token saved
        // always counts as a change.
        String previousToken = PreferencesHolder.provider.getStringOrDefault(SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN, "");
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The new token is written before the comparison, so the stored value is current even when
        // no server call follows.
        PreferencesHolder.provider.putString(SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN, token);
        // Example: previous "abc" and new "abc" leave everything as it is. Previous "abc" and new
        // "xyz" with the submitted flag false store "xyz" but make no NotificationsPolicy call. A
        // null token is compared as "".
        if (!DebugLog.areEqual(token == null ? "" : (Object) token, previousToken)) {
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The server is told about a changed token only after an earlier submission has been
            // recorded under this flag.
            if (PreferencesHolder.provider.getBoolean(DefaultSharedPrefConstants.KEY_FCM_REGISTRATION_TOKEN_SUBMITTED_STATUS, false)) {
                if (PreferencesHolder.provider == null) {
                    PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                }
                // Reads back the token stored just above. Non-empty calls updateToken, and empty
                // calls deleteToken.
                String fcmToken = PreferencesHolder.provider.getString(SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN);
                if (fcmToken == null || fcmToken.isEmpty()) {
                    NotificationsPolicy.deleteToken();
                } else {
                    NotificationsPolicy.updateToken();
                }
            }
        }
    }

    public static final void enqueueWork(Context context, Intent intent) {
        Companion.enqueueWork(context, intent);
    }

    public static final class Companion {

        private Companion() {
        }

        public final void enqueueWork(Context context, Intent intent) {
            DebugLog.checkNotNull(context);
            DebugLog.checkNotNull(intent);
            // JobIntentService expects every enqueue for one service class to use the same job id,
            // so 1001 has to stay fixed for this class.
            JobIntentService.enqueueWork(context, FcmRegistrationIntentService.class, 1001, intent);
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
