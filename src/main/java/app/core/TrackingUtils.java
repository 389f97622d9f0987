package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Helpers for analytics hits: the app version reported with them.
 */
public final class TrackingUtils {

    public static final String TAG = "TrackingUtils";

    private TrackingUtils() {
    }

    /** The installed version name, or "" when the package can't be read. */
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
