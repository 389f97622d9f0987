/*
 * Requests and handles the runtime permissions for placing a call and for location on the connect
 * categories activity. Each request method first checks what is already held. If hasAll passes it
 * proceeds at once, if only hasAny passes it hands a PendingPermissionRequest to the activity, and
 * otherwise it asks the system. Results come back through onRequestPermissionsResult, where
 * request code 0 means location and 1 means call phone. A result leads to the action itself, or to
 * a denied task or a never-ask task posted to the main thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.felix.activity.CallPermissionDeniedTask;
import org.qualaro.bank.felix.activity.LocationNeverAskTask;
import org.qualaro.bank.felix.activity.CallPermissionNeverAskTask;
import org.qualaro.bank.felix.activity.LocationPermissionDeniedTask;

public final class PermissionHelper {
    /**
     * Every request made with this array uses request code 1.
     */
    private static final String[] CALL_PHONE_PERMISSIONS = new String[]{"android.permission.CALL_PHONE"};
    /**
     * Both location permissions are requested together under request code 0.
     */
    private static final String[] LOCATION_PERMISSIONS = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    /**
     * Pending request that repeats the call-phone request later. It holds the activity only
     * through a WeakReference, so once the activity is collected, refresh does nothing.
     */
    static final class CallPhonePermissionCallback implements PendingPermissionRequest {
        private final WeakReference<ConnectCategoriesActivity> activityRef;

        private CallPhonePermissionCallback(ConnectCategoriesActivity connectCategoriesActivity) {
            this.activityRef = new WeakReference<>(connectCategoriesActivity);
        }

        CallPhonePermissionCallback(ConnectCategoriesActivity connectCategoriesActivity, byte b) {
            this(connectCategoriesActivity);
        }

        @Override
        public final void refresh() {
            ConnectCategoriesActivity connectCategoriesActivity = this.activityRef.get();
            if (connectCategoriesActivity != null) {
                PermissionRequester.requestPermissions(connectCategoriesActivity, CALL_PHONE_PERMISSIONS, 1);
            }
        }
    }

    /**
     * Same as the call-phone callback, but it repeats the location request with code 0.
     */
    static final class LocationPermissionCallback implements PendingPermissionRequest {
        private final WeakReference<ConnectCategoriesActivity> activityRef;

        private LocationPermissionCallback(ConnectCategoriesActivity connectCategoriesActivity) {
            this.activityRef = new WeakReference<>(connectCategoriesActivity);
        }

        LocationPermissionCallback(ConnectCategoriesActivity connectCategoriesActivity, byte b) {
            this(connectCategoriesActivity);
        }

        @Override
        public final void refresh() {
            ConnectCategoriesActivity connectCategoriesActivity = this.activityRef.get();
            if (connectCategoriesActivity != null) {
                PermissionRequester.requestPermissions(connectCategoriesActivity, LOCATION_PERMISSIONS, 0);
            }
        }
    }

    /**
     * With all location permissions held, call region detection runs at once. With only some held,
     * the repeat request goes to runChatAction. With none held, the system request is made with
     * code 0.
     */
    public static void requestLocationPermissions(ConnectCategoriesActivity connectCategoriesActivity) {
        if (PermissionUtils.hasAll(connectCategoriesActivity, LOCATION_PERMISSIONS)) {
            connectCategoriesActivity.detectCallRegion();
        } else if (PermissionUtils.hasAny(connectCategoriesActivity, LOCATION_PERMISSIONS)) {
            ConnectCategoriesActivity.runChatAction(new LocationPermissionCallback(connectCategoriesActivity, (byte) 0));
        } else {
            PermissionRequester.requestPermissions(connectCategoriesActivity, LOCATION_PERMISSIONS, 0);
        }
    }

    /**
     * Same three-way choice for calling. With the permission held, the number is dialled at once.
     * The repeat request goes to runDialogAction, and the system request uses code 1.
     */
    public static void requestCallPhonePermission(ConnectCategoriesActivity connectCategoriesActivity) {
        if (PermissionUtils.hasAll(connectCategoriesActivity, CALL_PHONE_PERMISSIONS)) {
            connectCategoriesActivity.dialPhoneNumber();
        } else if (PermissionUtils.hasAny(connectCategoriesActivity, CALL_PHONE_PERMISSIONS)) {
            ConnectCategoriesActivity.runDialogAction(new CallPhonePermissionCallback(connectCategoriesActivity, (byte) 0));
        } else {
            PermissionRequester.requestPermissions(connectCategoriesActivity, CALL_PHONE_PERMISSIONS, 1);
        }
    }

    public static void onRequestPermissionsResult(ConnectCategoriesActivity connectCategoriesActivity, int i, int[] iArr) {
        switch (i) {
            case 0:
                // Grant results are examined only when the target SDK is at least 23 or hasAll
                // passes. Otherwise the denied task is posted without reading them.
                if (PermissionUtils.targetSdk(connectCategoriesActivity) >= 23 || PermissionUtils.hasAll(connectCategoriesActivity, LOCATION_PERMISSIONS)) {
                    // If all are granted, detection runs. Otherwise a passing hasAny picks the
                    // denied task, and a failing one picks the never-ask task.
                    if (PermissionUtils.allGranted(LOCATION_PERMISSIONS, iArr)) {
                        connectCategoriesActivity.detectCallRegion();
                        return;
                    } else if (PermissionUtils.hasAny(connectCategoriesActivity, LOCATION_PERMISSIONS)) {
                        // Posting to a main-looper Handler runs the task on the main thread after
                        // this callback returns.
                        new Handler(Looper.getMainLooper()).post(new LocationPermissionDeniedTask(connectCategoriesActivity, connectCategoriesActivity));
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).post(new LocationNeverAskTask(connectCategoriesActivity, connectCategoriesActivity));
                        return;
                    }
                }
                new Handler(Looper.getMainLooper()).post(new LocationPermissionDeniedTask(connectCategoriesActivity, connectCategoriesActivity));
                return;
            case 1:
                // Mirrors the location case: all granted dials, hasAny gives the denied task, and
                // no permission gives the never-ask task.
                if (PermissionUtils.targetSdk(connectCategoriesActivity) >= 23 || PermissionUtils.hasAll(connectCategoriesActivity, CALL_PHONE_PERMISSIONS)) {
                    if (PermissionUtils.allGranted(CALL_PHONE_PERMISSIONS, iArr)) {
                        connectCategoriesActivity.dialPhoneNumber();
                        return;
                    } else if (PermissionUtils.hasAny(connectCategoriesActivity, CALL_PHONE_PERMISSIONS)) {
                        new Handler(Looper.getMainLooper()).post(new CallPermissionDeniedTask(connectCategoriesActivity, connectCategoriesActivity));
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).post(new CallPermissionNeverAskTask(connectCategoriesActivity, connectCategoriesActivity));
                        return;
                    }
                }
                new Handler(Looper.getMainLooper()).post(new CallPermissionDeniedTask(connectCategoriesActivity, connectCategoriesActivity));
                return;
            // Any other request code is ignored.
            default:
                return;
        }
    }
}
