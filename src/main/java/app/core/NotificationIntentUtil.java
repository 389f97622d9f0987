/*
 * Reads and forwards the notification extras on Intents: the notification id, the internal id, the
 * app action and the boolean notification flag. Each method accepts a null source intent and
 * treats it as carrying none of these.
 */
package app.core;

import android.content.Intent;

public final class NotificationIntentUtil {
    public static final NotificationIntentUtil INSTANCE = new NotificationIntentUtil();

    private NotificationIntentUtil() {
    }

    /**
     * An empty id counts as absent, the same as a missing one.
     */
    public static boolean hasNotificationId(Intent intent) {
        String stringExtra = intent != null ? intent.getStringExtra("k_notif_id") : null;
        return stringExtra != null && !stringExtra.isEmpty();
    }

    /**
     * Reads the flag that DeepLinkIntentForwarder sets; a missing flag means false.
     */
    public static boolean isNotificationIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra("org.dorrifen.bank.NotificationIntent", false);
    }

    public static void copyNotificationExtras(Intent intent, Intent targetIntent) {
        if (targetIntent != null) {
            String notificationId = intent != null ? intent.getStringExtra("k_notif_id") : null;
            String internalNotificationId = intent != null ? intent.getStringExtra("k_internal_usage_notif_id") : null;
            String appAction = intent != null ? intent.getStringExtra("k_notif_app_action") : null;
            // Empty or missing values are skipped rather than written, so existing extras on
            // targetIntent survive; a null targetIntent makes the whole call do nothing.
            if (notificationId != null && !notificationId.isEmpty()) {
                targetIntent.putExtra("k_notif_id", notificationId);
            }
            if (internalNotificationId != null && !internalNotificationId.isEmpty()) {
                targetIntent.putExtra("k_internal_usage_notif_id", internalNotificationId);
            }
            if (appAction != null && !appAction.isEmpty()) {
                targetIntent.putExtra("k_notif_app_action", appAction);
            }
        }
    }
}
