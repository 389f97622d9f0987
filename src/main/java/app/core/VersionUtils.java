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
        Number number;
        String hostVersion = Infra.instance.getHostVersion();
        StringBuilder sb = new StringBuilder();
        sb.append("versionCompare str1 ");
        sb.append(hostVersion);
        String sb2 = sb.toString();
        MessagingLog.info("VersionUtils", sb2, null);
        StringBuilder sb3 = new StringBuilder();
        sb3.append("versionCompare str2 ");
        sb3.append(minSdkVersion);
        String sb4 = sb3.toString();
        MessagingLog.info("VersionUtils", sb4, null);
        if (!TextUtils.isEmpty(hostVersion) && !TextUtils.isEmpty(minSdkVersion)) {
            String[] hostParts = hostVersion.split("\\.");
            String[] minParts = minSdkVersion.split("\\.");
            int i = 0;
            // Leading parts are skipped by string equality, so "01" and "1" count as different and
            // fall through to the numeric comparison.
            while (i < hostParts.length && i < minParts.length && hostParts[i].equals(minParts[i])) {
                i++;
            }
            // When one version is a prefix of the other, the longer one is greater. For example,
            // host "4.2" against "4.2.1" gives -1, which fails the check.
            if (i >= hostParts.length || i >= minParts.length) {
                number = Integer.valueOf(Integer.signum(hostParts.length - minParts.length));
            } else {
                // The first differing part is compared as an integer, so "4.10" against "4.9"
                // gives 1. A non-numeric part throws NumberFormatException out of this method.
                number = Integer.valueOf(Integer.signum(Integer.valueOf(Integer.valueOf(hostParts[i]).intValue()).compareTo(Integer.valueOf(minParts[i]))));
            }
        } else {
            MessagingLog.warn("VersionUtils", "versionCompare: one of the compared version is null or empty", null);
            number = Integer.valueOf(0);
        }
        int intValue = number.intValue();
        if (intValue < 0) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append("isValidSdkVersion: Current SDK version (");
            sb5.append(hostVersion);
            sb5.append(") is smaller than the one from the server (");
            sb5.append(minSdkVersion);
            sb5.append("). ");
            String sb6 = sb5.toString();
            MessagingLog.warn("VersionUtils", sb6, null);
            return false;
        }
        MessagingLog.info("VersionUtils", "isValidSdkVersion: Version check is OK", null);
        return true;
    }

    /**
     * Returns the app's versionName, or "" when the package lookup fails or hits a null.
     */
    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            MessagingLog.warn("VersionUtils", "Could not find package for our own package name!", e);
        } catch (NullPointerException e) {
            MessagingLog.warn("VersionUtils", "NPE while trying to fetch our app's version number!", e);
        }
        return "";
    }
}
