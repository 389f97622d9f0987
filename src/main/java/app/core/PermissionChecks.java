package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The runtime permission checks the permission helpers run before and after asking.
 */
public final class PermissionChecks {

    private PermissionChecks() {
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasAll(final Context context, final String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when at least one of the permissions is granted. */
    public static boolean hasAny(final Context context, final String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /** The app's target SDK level. */
    public static int targetSdk(final Context context) {
        return context.getApplicationInfo().targetSdkVersion;
    }

    /** True when the request returned a result for each permission and all were granted. */
    public static boolean allGranted(final String[] permissions, final int[] grantResults) {
        if (grantResults.length == 0 || grantResults.length < permissions.length) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
