package app.core;

import android.Manifest;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.lang.ref.WeakReference;

import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;

/**
 * The camera permission helper for the mobile banking screen.
 */
public final class MobileBankingCameraPermissionHelper {

    /**
     * The camera permissions.
     */
    private static final String[] CAMERA_PERMISSIONS = new String[]{Manifest.permission.CAMERA};

    /**
     * The camera permission callback.
     */
    static final class PermissionCallback implements PendingPermissionRequest {
        /**
         * The web view activity reference.
         */
        private final WeakReference<MobileBankingV3Activity> activityRef;

        /**
         * Constructs the camera permission with the activity instance.
         *
         * @param activity The parent activity.
         */
        private PermissionCallback(final MobileBankingV3Activity activity) {
            // A weak reference keeps a pending callback from holding the activity alive. refresh()
            // becomes a no-op once the activity is collected.
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void refresh() {
            // Get the web view activity.
            final MobileBankingV3Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            // Request the camera permission with request code 7.
            PermissionRequester.requestPermissions(activity, CAMERA_PERMISSIONS, 7);
        }
    }

    /**
     * Request the camera permission.
     *
     * @param activity The web view activity.
     */
    public static void requestCameraPermission(final MobileBankingV3Activity activity) {
        // Check permission.
        if (PermissionUtils.hasAll(activity, CAMERA_PERMISSIONS)) {
            // When already granted, the page is answered at once and no request is made.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(MobileBankingV3Activity.TAG, "Permission has been granted to access camera");
            activity.respondToCameraPermission(true);
        } else if (PermissionUtils.hasAny(activity, CAMERA_PERMISSIONS)) {
            // The request is deferred to PermissionCallback.refresh(), which uses the same request
            // code 7. That code must match wherever the permission result is handled.
            MobileBankingV3Activity.dismissDialog(new PermissionCallback(activity));
        } else {
            // Request permission with request code 7.
            PermissionRequester.requestPermissions(activity, CAMERA_PERMISSIONS, 7);
        }
    }
}
