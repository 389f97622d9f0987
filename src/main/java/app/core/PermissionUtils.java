/*
 * Static helpers for Android runtime permissions. A table maps some permissions to the minimum SDK
 * level at which they must be granted, so a denial on an older device is ignored; permissions not
 * in the table always count. allGranted checks a permission-request result, hasAll checks
 * permissions already held, hasSelfPermissions checks the caller's own permissions without the
 * table, and targetSdk reads the app's target SDK once and caches it.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import androidx.collection.SimpleArrayMap;
import androidx.core.content.PermissionChecker;

import com.dorrifen.banking.commons.CommonsRegistry;

public final class PermissionUtils {
    private static final String TAG;
    /**
     * A value of -1 means not yet read; volatile makes a cached value visible to other threads.
     */
    private static volatile int targetSdkVersion = -1;
    // Minimum SDK level from which each permission has to be granted at runtime
    private static final SimpleArrayMap<String, Integer> sdkByPermission = new SimpleArrayMap<>(10);

    static {
        TAG = PermissionUtils.class.getSimpleName();
        sdkByPermission.put("com.android.voicemail.permission.ADD_VOICEMAIL", 14);
        sdkByPermission.put("android.permission.BODY_SENSORS", 19);
        sdkByPermission.put("android.permission.READ_CALL_LOG", 16);
        sdkByPermission.put("android.permission.READ_EXTERNAL_STORAGE", 16);
        sdkByPermission.put("android.permission.USE_SIP", 9);
        sdkByPermission.put("android.permission.WRITE_CALL_LOG", 16);
        sdkByPermission.put("android.permission.SYSTEM_ALERT_WINDOW", 23);
        sdkByPermission.put("android.permission.WRITE_SETTINGS", 23);
        sdkByPermission.put("android.permission.ACCESS_BACKGROUND_LOCATION", 29);
        sdkByPermission.put("android.permission.POST_NOTIFICATIONS", 33);
    }

    public static boolean allGranted(String[] permissions, int[] grantResults) {
        // An empty result array, as when a request is cancelled, counts as not granted.
        if (grantResults.length == 0) {
            return false;
        }
        int i = 0;
        for (int result : grantResults) {
            String permission = null;
            // Results are paired with permissions by position. Once the permissions run out, the
            // permission stays null for the remaining results.
            if (i < permissions.length) {
                permission = permissions[i];
                i++;
            }
            // A non-zero result is a denial. Example: POST_NOTIFICATIONS denied on SDK 30 is
            // ignored, because its table entry is 33.
            if (result != 0 && isRequiredForSdk(permission)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isRequiredForSdk(String permission) {
        Integer minSdk = (Integer) sdkByPermission.get(permission);
        // A permission missing from the table is always required; a listed one is required only
        // from its SDK level upward.
        return minSdk == null || Build.VERSION.SDK_INT >= minSdk;
    }

    /**
     * Returns false at the first permission that is required on this device and not granted; an
     * empty list gives true.
     */
    public static boolean hasAll(Context context, String... permissions) {
        for (String permission : permissions) {
            if (isRequiredForSdk(permission) && !isGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True as soon as PermissionRequester.shouldShowRationale answers true for any permission; an
     * empty list gives false.
     */
    public static boolean hasAny(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (PermissionRequester.shouldShowRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static int targetSdk(Context context) {
        // Served from the cache after the first successful read.
        if (targetSdkVersion != -1) {
            return targetSdkVersion;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo;
            // On NameNotFoundException the cache stays -1, so -1 is returned and the next call
            // tries again.
            targetSdkVersion = applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
        }
        return targetSdkVersion;
    }

    public static boolean hasSelfPermissions(Context context, String... permissions) {
        boolean result = false;
        if (context != null) {
            boolean granted = false;
            for (String permission : permissions) {
                // A null or empty entry makes the whole check false at once.
                if (TextUtils.isEmpty(permission)) {
                    return result;
                }
                // Zero is PackageManager.PERMISSION_GRANTED; the loop stops at the first
                // permission that is not granted.
                granted = context.checkCallingOrSelfPermission(permission) == 0;
                if (!granted) {
                    break;
                }
            }
            // An empty permission list leaves granted false, so it returns false.
            return granted;
        }
        return result;
    }

    public static boolean hasPhoneState(Context context) {
        return hasAll(context, "android.permission.READ_PHONE_STATE");
    }

    public static boolean hasLocation(Context context) {
        return hasAll(context, "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
    }

    private static boolean isGranted(Context context, String permission) {
        try {
            // Checks against this process's pid and uid and this app's package; a runtime failure
            // in the check counts as not granted.
            return PermissionChecker.checkPermission(context, permission, Process.myPid(), Process.myUid(), context.getPackageName()) == 0;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
