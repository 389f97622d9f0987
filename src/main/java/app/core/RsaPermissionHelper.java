/*
 * Drives the location and phone-state permission step of the RSA security primer.
 * checkAndRequestPermissions moves on when all three permissions are held, hands the activity a
 * RetryRequest when only some are held, and requests them all otherwise.
 * onRequestPermissionsResult handles the system reply for request code 9, the code both request
 * sites use.
 */
package app.core;

import android.Manifest;
import android.os.Build;

import java.lang.ref.WeakReference;

import org.qualaro.bank.rsa.activity.RSASecurityPrimerActivity;

public final class RsaPermissionHelper {

    /**
     * Checked and requested as one set at every call site, so a partial grant never counts as
     * success.
     */
    private static final String[] PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    public static void checkAndRequestPermissions(RSASecurityPrimerActivity activity) {
        boolean hasAllPermissions = PermissionChecks.hasAll(activity, PERMISSIONS);

        if (hasAllPermissions) {
            // With everything granted, Android Q and later show the location settings dialog
            // first; older versions go straight to the next screen.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                activity.showLocationSettingsDialog();
            } else {
                activity.proceedToNextScreen();
            }

        } else if (PermissionChecks.hasAny(activity, PERMISSIONS)) {
            // The activity decides when to run the RetryRequest, whose proceed requests the whole
            // set again.
            RSASecurityPrimerActivity.proceedRequest(new RetryRequest(activity));
        } else {
            PermissionRequester.requestPermissions(
                    activity,
                    PERMISSIONS,
                    9);
        }
    }

    public static void onRequestPermissionsResult(RSASecurityPrimerActivity activity, int requestCode, int[] grantResults) {
        if (requestCode == 9) {
            // For apps targeting below M, the current permission state is checked before the grant
            // array, and any missing permission shows the denied dialog.
            if (PermissionChecks.targetSdk(activity) < Build.VERSION_CODES.M && !PermissionChecks.hasAll(activity, PERMISSIONS)) {
                activity.showPermissionDeniedDialog();

            } else if (PermissionChecks.allGranted(PERMISSIONS, grantResults)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    activity.showLocationSettingsDialog();
                } else {
                    activity.proceedToNextScreen();
                }

            } else if (!PermissionChecks.hasAny(activity, PERMISSIONS)) {
                activity.showPermissionDeniedDialog();

            } else {
                activity.showPermissionDeniedDialog();
            }
        }
    }

    /**
     * Holds the activity weakly so a pending retry cannot keep it alive. Once the activity is
     * collected, proceed does nothing.
     */
    static final class RetryRequest implements PendingRequest {
        private final WeakReference<RSASecurityPrimerActivity> activityRef;

        private RetryRequest(RSASecurityPrimerActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public final void proceed() {
            RSASecurityPrimerActivity activity = activityRef.get();
            if (activity == null) return;

            PermissionRequester.requestPermissions(
                    activity,
                    PERMISSIONS,
                    9);
        }
    }
}
