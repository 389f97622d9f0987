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
    private static String userAgentCache;
    private static final String logTag = "Utils";

    public static float parseFloatOrZero(String str) {
        try {
            return Float.valueOf(str).floatValue();
        } catch (NumberFormatException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, e);
            return 0.0f;
        }
    }

    public static boolean isDecimalNumber(String str) {
        if (str == null || str.trim().isEmpty()) {
            return false;
        }
        try {
            return Pattern.matches("(?=.*[0-9])([0-9]*)\\.([0-9]*)", str);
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
            String string = context.getResources().getString(R.string.app_name);
            PackageInfo packageInfo2 = getPackageInfo(context);
            if (packageInfo2 != null) {
                String trim = packageInfo2.versionName.trim();
                int indexOf = trim.indexOf(32);
                if (indexOf > 0) {
                    trim = trim.substring(0, indexOf);
                }
                userAgentCache = String.format("%s %s (%s;%s;%s)", new Object[]{string, trim, Build.MANUFACTURER + " " + Build.MODEL, "Android " + Build.VERSION.RELEASE, Locale.getDefault().toString()});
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

    public static String formatCurrency(String str) {
        if (str.contains("-")) {
            return "-$" + NumberFormatter.formatAmount(str.replace("-", ""), false);
        }
        return "$" + NumberFormatter.formatAmount(str, false);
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

    public static String getAppVersionName(Context context, String str) {
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager.getApplicationInfo(str, 0) != null) {
                return packageManager.getPackageInfo(str, 0).versionName + "";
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
