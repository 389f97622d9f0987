/*
 * Collects device and app details as static getters: version name and code, OS release, device
 * name, locale, carrier, network type and connection state. Several of these are read once and
 * cached in static fields. The app context comes from ApplicationBase2.getInstance(), and the
 * getters that reach system services catch and log failures rather than throw, returning strings
 * such as "unknown" or "offline". Preference and logger handles live in the shared statics
 * PreferencesHolder.provider and LoggerHolder.logger, which are looked up in CommonsRegistry on
 * first use. A lazily created singleton carries a flags byte that isProduction and
 * logErrorIfEnabled test bit by bit.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.wbc.trust.util.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Locale;

import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class DeviceInfo
{
    private static final String TAG;
    /**
     * Null until getInstance first runs; peekInstance and the static log helpers read it without
     * creating it.
     */
    private static DeviceInfo instance;
    /**
     * Fixed en-AU locale that getLocale returns; getLocaleName also falls back to it when the
     * system configuration has no locale.
     */
    private static final Locale locale;
    /**
     * Lazily filled caches where null means not yet resolved, so a lookup that leaves null is
     * tried again on the next call.
     */
    private static String versionCode;
    private static String versionName;
    private static String deviceName;
    private static String localeName;
    private static String osVersion;
    public String label;
    /**
     * Bit field: bit 0 (0x1) makes isProduction true without reading preferences, and bit 2 (0x4)
     * gates logErrorIfEnabled.
     */
    public byte flags;
    
    static {
        TAG = "Environment";
        locale = new Locale("en", "AU");
        DeviceInfo.versionCode = null;
        DeviceInfo.deviceName = null;
        DeviceInfo.localeName = null;
        DeviceInfo.osVersion = null;
    }
    
    /**
     * Sets flags to 1, so the production bit is set on every instance built here.
     */
    private DeviceInfo(final byte flags) {
        this.flags = 1;
    }
    
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static DeviceInfo getInstance() {
        if (DeviceInfo.instance == null) {
            DeviceInfo.instance = new DeviceInfo((byte)1);
        }
        return DeviceInfo.instance;
    }
    
    public static DeviceInfo peekInstance() {
        return DeviceInfo.instance;
    }
    
    // True when the lowest flag bit is set or the stored environment is production.
    public final boolean isProduction() {
        // Instances from getInstance carry flags 1, so for them this test passes and the stored
        // environment is never consulted.
        final boolean flagSet = (this.flags & 0x1) > 0;
        final boolean result = true;
        if (!flagSet) {
            final EnvironmentConfig prod = EnvironmentConfig.PROD;
            final DefaultSharedPrefConstants environmentKey = DefaultSharedPrefConstants.KEY_ENVIRONMENT;
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The stored environment int, read with -1 as the default, is compared with PROD's
            // ordinal; any other value makes the result false.
            if (!prod.equalsOrdinal(PreferencesHolder.provider.getInt(environmentKey, -1))) {
                return false;
            }
        }
        return result;
    }
    
    @Deprecated
    public static void logError(final String message, final Throwable t) {
        t.getMessage();
        logThrowable(t);
    }
    
    @Deprecated
    public static void logThrowable(final Throwable t) {
        if (DeviceInfo.instance != null) {
            final byte flags = DeviceInfo.instance.flags;
        }
        if (t instanceof Exception) {
            AnalyticsTracker.trackException((Exception)t);
            return;
        }
        AnalyticsTracker.trackException(new RuntimeException(t));
    }
    
    @Deprecated
    public static void flush() {
        if (DeviceInfo.instance != null) {
            final byte flags = DeviceInfo.instance.flags;
        }
    }
    
    @Deprecated
    public static void logErrorIfEnabled(final Throwable t) {
        if (DeviceInfo.instance != null && (DeviceInfo.instance.flags & 0x4) > 0) {
            t.getMessage();
        }
    }
    
    public static void flushLog() {
        if (DeviceInfo.instance != null) {
            final byte flags = DeviceInfo.instance.flags;
        }
    }
    
    @Deprecated
    public static void logDebug(final String message) {
        if (DeviceInfo.instance != null) {
            final byte flags = DeviceInfo.instance.flags;
        }
        AnalyticsReporter analytics;
        // When no AnalyticsReporter is registered, a NoOpDebugSwitch stands in; the message
        // reaches start only if the chosen reporter says isReady.
        if (CommonsRegistry.INSTANCE.isRegistered(AnalyticsReporter.class)) {
            analytics = CommonsRegistry.INSTANCE.lookup(AnalyticsReporter.class);
        }
        else {
            analytics = new NoOpDebugSwitch();
        }
        if (analytics.isReady()) {
            AnalyticsReporter reporter;
            if (CommonsRegistry.INSTANCE.isRegistered(AnalyticsReporter.class)) {
                reporter = CommonsRegistry.INSTANCE.lookup(AnalyticsReporter.class);
            }
            else {
                reporter = new NoOpDebugSwitch();
            }
            reporter.start(message);
        }
    }
    
    @Deprecated
    public static void clearLog() {
        if (DeviceInfo.instance != null) {
            final byte flags = DeviceInfo.instance.flags;
        }
    }
    
    /**
     * Reads the trusted-device flag from the shared preferences store, passing false as the
     * default.
     */
    public static boolean isDeviceTrusted() {
        final Keys trustedKey = Keys.PREF_IS_DEVICE_TRUSTED;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.provider.getBoolean(trustedKey, false);
    }
    
    public static String getVersionName() {
        // While versionName is null, every call repeats the PackageManager query; the first
        // non-null result is kept for the process.
        if (DeviceInfo.versionName == null) {
            final Context instance = ApplicationBase2.getInstance();
            if (instance != null) {
                final Context applicationContext = instance.getApplicationContext();
                if (applicationContext != null) {
                    try {
                        final PackageManager packageManager = applicationContext.getPackageManager();
                        if (packageManager != null) {
                            DeviceInfo.versionName = packageManager.getPackageInfo(applicationContext.getPackageName(), 0).versionName;
                        }
                    }
                    catch (PackageManager.NameNotFoundException ex) {
                        final String tag = DeviceInfo.TAG;
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(tag, "Failed to resolve VersionName from PackageInfo", ex);
                    }
                }
            }
        }
        return DeviceInfo.versionName;
    }
    
    public static String getVersionCode() {
        if (DeviceInfo.versionCode == null) {
            final Context instance = ApplicationBase2.getInstance();
            if (instance != null) {
                final Context applicationContext = instance.getApplicationContext();
                try {
                    // The int versionCode becomes its decimal string, e.g. 42 becomes "42"; the
                    // broad catch also covers a null applicationContext, which fails at
                    // getPackageManager.
                    DeviceInfo.versionCode = String.valueOf(applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionCode);
                }
                catch (Exception ex) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    // Logged under the "MOBILEAPP" tag, unlike the other getters, which use TAG.
                    LoggerHolder.logger.error("MOBILEAPP", ex);
                }
            }
        }
        return DeviceInfo.versionCode;
    }
    
    public static String getNetworkOperatorName() {
        final String unknown = "unknown";
        String networkOperatorName = "unknown";
        try {
            final Context instance = ApplicationBase2.getInstance();
            if (instance != null) {
                // An exception can only arise before this assignment completes, so every failure
                // path returns the initial "unknown".
                networkOperatorName = ((TelephonyManager)instance.getSystemService("phone")).getNetworkOperatorName();
            }
            else {
                networkOperatorName = "unknown";
            }
            // A null or empty carrier name is reported as "unknown" as well.
            if (networkOperatorName == null) {
                return unknown;
            }
            if (networkOperatorName.length() == 0) {
                return unknown;
            }
        }
        catch (Exception ex) {
            final String tag = DeviceInfo.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, ex);
        }
        return networkOperatorName;
    }
    
    public static String getNetworkType() {
        try {
            final ApplicationBase2 instance = ApplicationBase2.getInstance();
            if (instance != null) {
                // Delegates to NetworkCheck; without an app instance, or if the call throws, the
                // result is "offline".
                return NetworkCheck.getNetworkType(instance);
            }
        }
        catch (Exception ex) {
            final String tag = DeviceInfo.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, ex);
        }
        return "offline";
    }
    
    public static String getConnectionState() {
        String connectionState = "offline";
        try {
            final Context context = ApplicationBase2.getInstance();
            if (context != null) {
                final NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService("connectivity")).getActiveNetworkInfo();
                // No active network, or one that is not even connecting, keeps "offline";
                // connecting gives "Connecting"; connected gives the DetailedState name, e.g.
                // "CONNECTED".
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                    if (activeNetworkInfo.isConnected()) {
                        connectionState = activeNetworkInfo.getDetailedState().toString();
                    }
                    else {
                        connectionState = "Connecting";
                    }
                }
            }
        }
        catch (Exception ex) {
            final String tag = DeviceInfo.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, ex);
        }
        return connectionState;
    }
    
    public static String getDeviceName() {
        if (DeviceInfo.deviceName == null) {
            final String manufacturer = Build.MANUFACTURER;
            final String model = Build.MODEL;
            // startsWith is case-sensitive: manufacturer "abc" with model "abc 5" gives "ABC 5",
            // with model "X2" gives "ABC X2", but with model "ABC 5" gives "ABC ABC 5".
            if (model.startsWith(manufacturer)) {
                DeviceInfo.deviceName = model.toUpperCase();
            }
            else {
                DeviceInfo.deviceName = (manufacturer + " " + model).toUpperCase();
            }
        }
        return DeviceInfo.deviceName;
    }
    
    public static String getLocaleName() {
        if (DeviceInfo.localeName == null) {
            Locale locale;
            // The display name is cached on first call, so a later change of system locale is not
            // reflected until the process restarts.
            if ((locale = Resources.getSystem().getConfiguration().locale) == null) {
                locale = DeviceInfo.locale;
            }
            DeviceInfo.localeName = locale.getDisplayName();
        }
        return DeviceInfo.localeName;
    }
    
    /**
     * Returns the fixed en-AU locale, not the device locale that getLocaleName reads.
     */
    public static Locale getLocale() {
        return DeviceInfo.locale;
    }
    
    public static String getOsVersion() {
        if (DeviceInfo.osVersion == null) {
            DeviceInfo.osVersion = Build.VERSION.RELEASE;
        }
        return DeviceInfo.osVersion;
    }
}
