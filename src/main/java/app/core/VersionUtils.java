/*
 * Compares the host version with a minimum version from the server and reads the app's own version
 * name, logging each step.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.evdedex.infra.Infra;

public final class VersionUtils {
    /**
     * Returns false only when the host version compares lower than minSdkVersion. An empty or null version
     * on either side counts as equal and passes.
     */
    public static boolean isSdkVersionValid(String minSdkVersion) {
        Number comparison;
        String hostVersion = Infra.instance.getHostVersion();
        StringBuilder hostBuilder = new StringBuilder();
        hostBuilder.append("versionCompare str1 ");
        hostBuilder.append(hostVersion);
        String hostMessage = hostBuilder.toString();
        MessagingLog.info("VersionUtils", hostMessage, null);
        StringBuilder minBuilder = new StringBuilder();
        minBuilder.append("versionCompare str2 ");
        minBuilder.append(minSdkVersion);
        String minMessage = minBuilder.toString();
        MessagingLog.info("VersionUtils", minMessage, null);
        if (!TextUtils.isEmpty(hostVersion) && !TextUtils.isEmpty(minSdkVersion)) {
            // split takes a regular expression, so the dot is escaped.
            String[] hostParts = hostVersion.split("\\.");
            String[] minParts = minSdkVersion.split("\\.");
            int i = 0;
            // Skips leading segments that are equal as text.
            while (i < hostParts.length && i < minParts.length && hostParts[i].equals(minParts[i])) {
                i++;
            }
            if (i >= hostParts.length || i >= minParts.length) {
                // If one version is a prefix of the other, the longer one counts as greater. "2.1"
                // against "2.1.0" gives signum(2 - 3) = -1, so the check fails.
                comparison = Integer.valueOf(Integer.signum(hostParts.length - minParts.length));
            } else {
                // At the first differing segment, the numbers compare as integers. "2.10.1"
                // against "2.9" gives 10 versus 9, result 1. A differing segment that is not a
                // number throws NumberFormatException.
                comparison = Integer.valueOf(Integer.signum(Integer.valueOf(Integer.valueOf(hostParts[i]).intValue()).compareTo(Integer.valueOf(minParts[i]))));
            }
        } else {
            MessagingLog.warn("VersionUtils", "versionCompare: one of the compared version is null or empty", null);
            comparison = Integer.valueOf(0);
        }
        // Zero passes as well, so equal versions are accepted.
        int result = comparison.intValue();
        if (result < 0) {
            StringBuilder warningBuilder = new StringBuilder();
            warningBuilder.append("isValidSdkVersion: Current SDK version (");
            warningBuilder.append(hostVersion);
            warningBuilder.append(") is smaller than the one from the server (");
            warningBuilder.append(minSdkVersion);
            warningBuilder.append("). ");
            String warningMessage = warningBuilder.toString();
            MessagingLog.warn("VersionUtils", warningMessage, null);
            return false;
        }
        MessagingLog.info("VersionUtils", "isValidSdkVersion: Version check is OK", null);
        return true;
    }

    public static String getAppVersionName(Context context) {
        try {
            // Looks up this app's own package name. On any caught failure, the empty string is
            // returned.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MessagingLog.warn("VersionUtils", "Could not find package for our own package name!", e);
        } catch (NullPointerException e) {
            MessagingLog.warn("VersionUtils", "NPE while trying to fetch our app's version number!", e);
        }
        return "";
    }
}
