package app.core;

import android.content.Intent;

public final class NotificationIntentUtil {
    public static final NotificationIntentUtil INSTANCE = new NotificationIntentUtil();

    private NotificationIntentUtil() {
    }

    public static boolean hasNotificationId(Intent intent) {
        String stringExtra = intent != null ? intent.getStringExtra("k_notif_id") : null;
        return stringExtra != null && !stringExtra.isEmpty();
    }

    public static boolean isNotificationIntent(Intent intent) {
        return intent != null && intent.getBooleanExtra("org.dorrifen.bank.NotificationIntent", false);
    }

    public static void copyNotificationExtras(Intent intent, Intent targetIntent) {
        if (targetIntent != null) {
            String stringExtra = intent != null ? intent.getStringExtra("k_notif_id") : null;
            String stringExtra2 = intent != null ? intent.getStringExtra("k_internal_usage_notif_id") : null;
            String stringExtra3 = intent != null ? intent.getStringExtra("k_notif_app_action") : null;
            if (stringExtra != null && !stringExtra.isEmpty()) {
                targetIntent.putExtra("k_notif_id", stringExtra);
            }
            if (stringExtra2 != null && !stringExtra2.isEmpty()) {
                targetIntent.putExtra("k_internal_usage_notif_id", stringExtra2);
            }
            if (stringExtra3 != null && !stringExtra3.isEmpty()) {
                targetIntent.putExtra("k_notif_app_action", stringExtra3);
            }
        }
    }
}
