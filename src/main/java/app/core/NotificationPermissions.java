/*
 * Drives the notification permission request for LaunchActivity under request code 2.
 * requestPermissions checks which of the two permissions are already held and then either
 * proceeds, defers a re-request through a RationaleCallback, or asks the system.
 * onRequestPermissionsResult proceeds once the system reports both granted.
 */
package app.core;

import android.content.Context;

import java.lang.ref.WeakReference;

import org.qualaro.bank.launch.ui.activity.LaunchActivity;

public final class NotificationPermissions {
    static final class RationaleCallback implements PendingPermissionRequest {
        /**
         * Weak, so a pending callback does not keep the activity alive, and refresh does nothing
         * once the activity is gone.
         */
        private final WeakReference<LaunchActivity> activityRef;

        private RationaleCallback(LaunchActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void refresh() {
            final LaunchActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            PermissionRequester.requestPermissions(activity, NotificationPermissions.permissions, 2);
        }
    }

    private static final String[] permissions = new String[] {
            "android.permission.ACCESS_NOTIFICATION_POLICY",
            "android.permission.POST_NOTIFICATIONS"
    };

    public static void requestPermissions(LaunchActivity activity) {
        if (PermissionUtils.hasAll((Context) activity, permissions)) {

            activity.requestNotificationPermission();
        } else if (PermissionUtils.hasAny(activity, permissions)) {

            // Some but not all permissions are held, so the re-request is handed to
            // LaunchActivity.dispatch to run later via refresh.
            LaunchActivity.dispatch(new RationaleCallback(activity));
        } else {

            PermissionRequester.requestPermissions(activity, permissions, 2);
        }
    }

    public static void onRequestPermissionsResult(
            LaunchActivity activity, int requestCode, int[] grantResults) {

        if (requestCode != 2) {
            return;
        }
        // For apps targeting below 23 that lack both permissions, the result is ignored.
        if (PermissionUtils.targetSdk(activity) < 23 && !PermissionUtils.hasAll((Context) activity, permissions)) {
                return;
            }


        if (PermissionUtils.allGranted(permissions, grantResults)) {

            activity.requestNotificationPermission();
        } else {
            PermissionUtils.hasAny(activity, permissions);
        }
    }
}
