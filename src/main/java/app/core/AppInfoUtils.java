/*
 * Static helpers that read app and device facts (user-agent string, package info, version name,
 * telephony support) and parse or format numbers and dollar amounts. Failures are logged and
 * turned into fallback values such as 0, false, null or an empty string instead of being thrown.
 * Every catch fetches the shared LoggerHolder.logger from CommonsRegistry on first use, and
 * getUserAgent keeps its result in a static cache.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Locale;
import java.util.regex.Pattern;

import org.bom.bank.R;

public final class AppInfoUtils {
    /**
     * Stays null while no PackageInfo is found, so those calls try again; once set, even to the
     * empty string left by a failure, the same value is returned on every later call.
     */
    private static String userAgentCache;
    private static final String logTag = "Utils";

    /**
     * Float.valueOf trims whitespace and accepts forms like "1e3" (1000.0); text it cannot parse
     * gives 0.0f after a warning. The value must be non-null, since only NumberFormatException is
     * caught.
     */
    public static float parseFloatOrZero(String value) {
        try {
            return Float.valueOf(value).floatValue();
        } catch (NumberFormatException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, e);
            return 0.0f;
        }
    }

    public static boolean isDecimalNumber(String value) {
        if (value == null || value.trim().isEmpty()) {
            return false;
        }
        try {
            // Whole-string match: the lookahead demands at least one digit and the body needs
            // exactly one dot, so "12.5", ".5" and "5." pass while "12" and "." fail.
            return Pattern.matches("(?=.*[0-9])([0-9]*)\\.([0-9]*)", value);
        } catch (NumberFormatException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, e);
            return false;
        }
    }

    public static String getUserAgent(Context context) {
        if (userAgentCache != null) {
            return userAgentCache;
        }
        try {
            String appName = context.getResources().getString(R.string.app_name);
            PackageInfo packageInfo = getPackageInfo(context);
            if (packageInfo != null) {
                String version = packageInfo.versionName.trim();
                // Keeps the version up to the first space (char 32), so "5.2.1 beta" becomes
                // "5.2.1"; after trim the index can only be -1 or above 0.
                int spaceIndex = version.indexOf(32);
                if (spaceIndex > 0) {
                    version = version.substring(0, spaceIndex);
                }
                // Gives for example "MyApp 5.2.1 (Maker Model;Android 13;en_US)", the last part
                // being the default locale's toString.
                userAgentCache = String.format("%s %s (%s;%s;%s)", new Object[]{appName, version, Build.MANUFACTURER + " " + Build.MODEL, "Android " + Build.VERSION.RELEASE, Locale.getDefault().toString()});
            }
        } catch (Exception e) {
            userAgentCache = "";
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, "Failed to generate UserAgent", e);
        }
        return userAgentCache;
    }

    public static PackageInfo getPackageInfo(Context context) {
        if (context != null) {
            try {
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(logTag, "Failed to resolve app PackageInfo", e);
            }
        }
        return null;
    }

    public static String formatCurrency(String amount) {
        // Every "-" is stripped, so "-1234.5" becomes "-$" plus formatAmount("1234.5", false),
        // e.g. "-$1,234.50" in an English locale; amount must be non-null.
        if (amount.contains("-")) {
            return "-$" + NumberFormatter.formatAmount(amount.replace("-", ""), false);
        }
        return "$" + NumberFormatter.formatAmount(amount, false);
    }

    public static boolean hasTelephony(Context context) {
        try {
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, e);
            return false;
        }
    }

    public static String getAppVersionName(Context context, String packageName) {
        try {
            PackageManager packageManager = context.getPackageManager();
            // getApplicationInfo throws NameNotFoundException for a package that is not installed,
            // which the catch below turns into a null result.
            if (packageManager.getApplicationInfo(packageName, 0) != null) {
                return packageManager.getPackageInfo(packageName, 0).versionName + "";
            }
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e);
        }
        return null;
    }
}
