/*
 * Drives push-notification setup. Static methods build register, update-token, delete-token and
 * alert-history requests and send them through a PushNotificationAsyncRepository, which
 * resolvePushService takes from the ServiceLocator or registers there first. Each request is sent
 * with the ReportingErrorModel session and a CompassResponseCallback, and the push callbacks call
 * back into storeTokenSubmittedStatus and storeAbstractToken to persist results. Config,
 * preferences, app info and the logger are kept in static holder fields, each filled from
 * CommonsRegistry the first time it is needed. The remaining methods start logon flows for
 * notification setup or contextual logon, show the enable-notifications dialog and open the
 * notifications screen.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryRequest;
import com.dorrifen.banking.pushnotification.services.model.PushAlertHistoryResponse;
import com.dorrifen.banking.pushnotification.services.model.PushDeleteTokenRequest;
import com.dorrifen.banking.pushnotification.services.model.PushRegistrationRequest;
import com.dorrifen.banking.pushnotification.services.model.PushUpdateTokenRequest;
import com.dorrifen.banking.services.ServiceLocator;
import com.dorrifen.banking.session.stg.constant.ActionType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.notification.ui.activity.NotificationsActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;

public final class NotificationsPolicy extends LogonErrorNotifier {
    private static final String TAG = "NotificationsPolicy";

    /**
     * Registers this device for push. The request carries the stored session ID, the app ID
     * configured under "kPNSAppId", the FCM token from secure preferences, the device name and ID,
     * category CC_REMINDER and API version 02.00. No listener is passed, so
     * PushRegistrationCallback only persists the submitted flag and, on success, the returned PNS
     * ID.
     */
    public static void registerDevice() {
        PushNotificationAsyncRepository service = resolvePushService();
        // The holders must be filled before the builder chain below dereferences them. Each one is
        // filled lazily once and then reused on later calls.
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        service.registerDeviceAsync(new PushRegistrationRequest.Builder().sessionID(LogonPolicy.getStoredSessionId())
                        .pnsAppID(ConfigHolder.store.getString("kPNSAppId"))
                        .pushToken(PreferencesHolder.provider.getString(SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN))
                        .deviceName(DeviceInfo.getDeviceName())
                        .categories("CC_REMINDER")
                        .clientApiVersion("02.00")
                        .deviceID(AppInfoHolder.store.getDeviceId())
                        .serviceName("regpushnotification")
                        .build(),
                SessionManager.getSession(ReportingErrorModel.class),
                new CompassResponseCallback<>(new PushRegistrationCallback(null), null));
    }

    /**
     * Sends the current FCM token with the device name and ID to the updatepushtoken service.
     * Unlike registerDevice, it sends no session ID and no app ID. On success
     * PushUpdateTokenCallback stores the returned PNS ID and leaves the submitted flag as it was.
     */
    public static void updateToken() {
        PushNotificationAsyncRepository service = resolvePushService();
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        service.updateTokenAsync(new PushUpdateTokenRequest.Builder()
                        .pushToken(PreferencesHolder.provider.getString(SBGSecurePreferenceConstants.KEY_FCM_REGISTRATION_TOKEN))
                        .deviceName(DeviceInfo.getDeviceName())
                        .categories("CC_REMINDER")
                        .clientApiVersion("02.00")
                        .deviceID(AppInfoHolder.store.getDeviceId())
                        .serviceName("updatepushtoken")
                        .build(),
                SessionManager.getSession(ReportingErrorModel.class),
                new CompassResponseCallback<>(new PushUpdateTokenCallback(null), null));
    }

    /**
     * Asks the same updatepushtoken service, through updateTokenAsync, to drop the token. The
     * request sets deleteToken(true) and carries only the device ID and API version. A successful
     * reply makes PushDeleteTokenCallback set the submitted flag to false, and a failed reply
     * changes nothing.
     */
    public static void deleteToken() {
        PushNotificationAsyncRepository service = resolvePushService();
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        service.updateTokenAsync(new PushDeleteTokenRequest.Builder()
                        .clientApiVersion("02.00")
                        .deviceID(AppInfoHolder.store.getDeviceId())
                        .serviceName("updatepushtoken")
                        .deleteToken(true)
                        .build(),
                SessionManager.getSession(ReportingErrorModel.class),
                new CompassResponseCallback<>(new PushDeleteTokenCallback(null), null));
    }

    /**
     * Works in two stages. It first waits on the calling thread until SsiApi hands back the logon
     * token, then requests the alert history (API 03.00) with that token. The calling thread stays
     * blocked until the callback runs, so it should not be a thread that the callback itself needs
     * to run on.
     */
    public static void fetchAlertHistory(final PushNotificationListener listener) {
        // The one-element array lets the anonymous callback write the token back, because a
        // captured local variable must be effectively final.
        final String[] token = {""};
        final CountDownLatch latch = new CountDownLatch(1);
        try {
            // Blocks until the logon token has been delivered
            SsiApi.fetchKeyString(
                    new ByteCallback() {
                        @Override
                        public final Object invoke(Object it) {
                            // The value passed to the callback is taken as the token string.
                            // Counting down the latch then releases the waiting thread.
                            token[0] = (String) it;
                            latch.countDown();
                            return null;
                        }
                    });
            latch.await();

        } catch (InterruptedException e) {
            // If the wait is interrupted, the listener receives GENERIC_COMPASS and no history
            // request is sent.
            latch.countDown();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
            listener.onError(GenericError.GENERIC_COMPASS);
            return;
        }
        PushNotificationAsyncRepository service = resolvePushService();
        if (AppInfoHolder.store == null) {
            AppInfoHolder.store = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        service.getAlertHistoryAsync(new PushAlertHistoryRequest.Builder()
                        .smplLogonToken(token[0])
                        .clientApiVersion("03.00")
                        .deviceID(AppInfoHolder.store.getDeviceId())
                        .serviceName("pushalerthistory")
                        .build(),
                SessionManager.getSession(ReportingErrorModel.class),
                new CompassResponseCallback<>(new CompassResultCallback<PushAlertHistoryResponse>() {
                    @Override
                    public void onResult(PushAlertHistoryResponse response) {
                        // A successful response hands its alert list straight to the listener.
                        listener.onReceiveAlertHistory(response.getAlertList());
                    }

                    @Override
                    public boolean onError(SBGError error) {
                        // NOTIFICATION_NO_ALERTS is reported as a null alert list. The four token
                        // and registration errors send the user back to setup. Returning true
                        // marks these errors as handled here, while any other error returns false.
                        if (error instanceof CompassAuthError) {
                            switch ((CompassAuthError) error) {
                                case NOTIFICATION_NO_ALERTS:
                                    listener.onReceiveAlertHistory(null);
                                    return true;
                                case INVALID_TOKEN_ERROR:
                                case TOKEN_EXPIRED_ERROR:
                                case INVALID_CUSTOMER_REGISTRATION_ERROR:
                                case NOTIFICATION_CUSTOMER_NOT_REGISTERED:
                                    listener.onFallBackToSetup();
                                    return true;
                            }
                        }
                        return false;
                    }
                }, listener));
    }

    /**
     * Returns the repository already registered in ServiceLocator. If none is registered, it
     * creates an AsyncPushRepository and registers it, so later calls reuse that same instance. A
     * repository registered elsewhere beforehand takes precedence over this default.
     */
    private static PushNotificationAsyncRepository resolvePushService() {
        if (ServiceLocator.INSTANCE.isRegistered(PushNotificationAsyncRepository.class)) {
            return ServiceLocator.INSTANCE.lookup(PushNotificationAsyncRepository.class);
        } else {
            PushNotificationAsyncRepository service = new AsyncPushRepository();
            ServiceLocator.INSTANCE.register(PushNotificationAsyncRepository.class, service);
            return service;
        }
    }

    /**
     * If system notifications are already allowed for the app, this goes straight to the
     * push-setup logon. Otherwise it shows the enable dialog: its Settings button opens the app's
     * system details page, and its Not now button still starts the push-setup logon. A null
     * activity is only logged.
     */
    public static void promptEnableNotifications(final Activity activity) {
        if (activity != null) {
            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                // This request is the same one startPushSetupLogon builds.
                LogonPolicy.startLogon(activity,
                        new LogonRequestData.Builder()
                                .logonBtnTextRes(R.string.logon_to_setup_notifications)
                                .actionType(ActionType.PUSH_NOTIFICATION_SETUP)
                                .build());
            } else {
                showEnableNotificationsDialog(activity, new SimpleDialogButtonListener() {
                    @Override
                    public final void onPositiveButtonClick() {
                        // A package URI built from the app's own package name makes the settings
                        // screen open this app's details page.
                        activity.startActivity(new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null)));
                    }

                    @Override
                    public final void onNegativeButtonClick() {
                        startPushSetupLogon(activity);
                    }
                });
            }
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, "Activity can't null");
        }
    }

    /**
     * The title and button labels come from resources. The message is formatted with the bank
     * name, while the content description uses the full accessibility name so that screen readers
     * announce the expanded form.
     */
    public static void showEnableNotificationsDialog(Activity activity, DialogButtonListener listener) {
        new NativeDialog(activity, listener)
                .setTitleRes(R.string.enable_notifications)
                .setMessage(activity.getString(R.string.enable_notifications_msg, activity.getString(R.string.bank_name)))
                .setContentDescription(activity.getString(R.string.enable_notifications_msg, activity.getString(R.string.bank_name_full_accessibility)))
                .setPositiveRes(R.string.settings)
                .setNegativeRes(R.string.not_now)
                .build()
                .show();
    }

    /**
     * Starts a logon that shows the set-up-notifications button text and carries
     * PUSH_NOTIFICATION_SETUP as its action type.
     */
    public static void startPushSetupLogon(Activity activity) {
        LogonPolicy.startLogon(activity,
                new LogonRequestData.Builder()
                        .logonBtnTextRes(R.string.logon_to_setup_notifications)
                        .actionType(ActionType.PUSH_NOTIFICATION_SETUP)
                        .build());
    }

    /**
     * Starts a contextual logon that shows the pay button text and carries appAction. A non-empty
     * notificationId is sent as the NotificationID parameter, so "42" yields {NotificationID=42}.
     * A null or empty ID leaves additionalParams null rather than an empty map.
     */
    public static void startContextualLogon(Activity activity, String notificationId, String appAction) {
        Map<String, String> additionalParams = null;
        if (notificationId != null && !notificationId.isEmpty()) {
            additionalParams = new HashMap<>();
            additionalParams.clear();
            additionalParams.put("NotificationID", notificationId);
        }
        LogonPolicy.startLogon(activity,
                new LogonRequestData.Builder()
                        .logonBtnTextRes(R.string.logon_to_pay)
                        .appAction(appAction)
                        .additionalParams(additionalParams)
                        .logonType(LogonType.CONTEXTUAL)
                        .build());
    }

    public static void openNotificationsScreen(Activity activity) {
        // The activity must be non-null, since it both launches the screen and is the intent's
        // context.
        activity.startActivity(new Intent(activity, NotificationsActivity.class));
    }

    /**
     * Persists whether the FCM token is registered with the server. The registration callback
     * writes its success flag here, and the delete callback writes false.
     */
    static void storeTokenSubmittedStatus(boolean submitted) {
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.provider.putBoolean(DefaultSharedPrefConstants.KEY_FCM_REGISTRATION_TOKEN_SUBMITTED_STATUS, submitted);
    }

    /**
     * Stores the PNS ID returned by the server in secure preferences. A null or empty ID is
     * ignored, so any earlier value is kept.
     */
    static void storeAbstractToken(String pnsId) {
        if (pnsId != null && !pnsId.isEmpty()) {
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            PreferencesHolder.provider.putString(SBGSecurePreferenceConstants.KEY_PNS_ABSTRACT_TOKEN, pnsId);
        }
    }
}
