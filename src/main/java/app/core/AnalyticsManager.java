/*
 * Reads the version name of the running app from the package manager, returning null and logging
 * an error if the app's own package cannot be found.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Provides the app version name.
 */
@Deprecated
public final class AnalyticsManager
{
    /** The log tag. */
    public static final String logTag = "AnalyticsManager";

    /**
     * Cloning is refused by always throwing.
     */
    @Override
    public final Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    public static String getAppVersionName(Context context) {

        String version=null;
        try {
            // Flags of 0 ask for basic package data only, and only versionName is read from it.
            final PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version=pinfo.versionName;

        } catch (final PackageManager.NameNotFoundException e) {
            // The shared logger is looked up from the registry on first use.
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag,"version name not found",e);
        }

        return version;
}

}
