package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.List;

import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.launch.ui.activity.SplashActivity;

/**
 * Application utility methods.
 */
public final class ApplicationUtils
{
    /** The log tag. */
    private static final String logTag = "ApplicationUtils";

    /** The cached configuration file name. */
    private static String cachedConfigFile;

    /**
     * Used for storing the setup/configuration flags. Not intended for wider
     * use.
     */
    public static final BuildFlags flags = new BuildFlags();

    public static final class BuildFlags
    {
        private BuildFlags()
        {
            // Hidden from other classes
        }

        public static boolean isNonReleaseBuild() {
            List<String> buildTypes = new ArrayList<>();
            buildTypes.add("release");
            buildTypes.add("pilot");
            return !buildTypes.contains("release");
        }
    }

    /**
     * Get the relevant configuration file name for the current application
     * variant.
     *
     * @return The relevant configuration file name.
     */
    public static String getConfigFile()
    {
        // Resolved once and cached. Both setters replace the cached name, and setting null makes
        // the next call resolve it again.
        if (null == cachedConfigFile)
        {
            EnvironmentConfig envProfile = BuildFlags.isNonReleaseBuild() ? EnvironmentConfig.SIT : EnvironmentConfig.PROD;

            cachedConfigFile = envProfile.getConfigFile();
        }
        return cachedConfigFile;
    }

    /**
     * Stores the start id of this application instance in the given extras, so that a later
     * restore can tell whether it belongs to a stale application instance.
     *
     * @param extras The extras for which the information of this instance of the application
     *               launched will be saved.
     */
    public static final void putApplicationId(final Bundle extras)
    {
        if (extras != null)
        {
            // Only a non-null bundle is stamped with this instance's start time.
            final long id = ApplicationBase2.getLaunchTime();
            extras.putLong("application_id", id);
        }
    }

    public static final boolean isStaleApplication(final Bundle extras)
    {
        // A null bundle is never stale. A bundle without the key reads as 0, so it counts as stale
        // unless the start time is also 0.
        return extras != null && extras.getLong("application_id") != ApplicationBase2.getLaunchTime();
    }

    /**
     * This static method is used for verifying whether this instance of the application in the
     * Android system is fresh or stale.
     * @param extras The extras coming from saved instance state or a callback.
     * @return Boolean true if the application is stale and needs to be killed on this activity,
     *   false otherwise.
     */
    public static final boolean handleStaleLaunch(final Activity activity, final Bundle extras)
    {
        // Returns true whenever the bundle is stale, after the activity has been handled, so
        // callers can skip the rest of their setup.
        if (ApplicationUtils.isStaleApplication(extras))
        {
            // Turns off the transition animation for the finish or relaunch that follows.
            activity.overridePendingTransition(0, 0);
            // A stale task root is replaced by a fresh SplashActivity, unless it already is one,
            // which is left running. An activity that is not the root only finishes.
            if (activity.isTaskRoot())
            {
                if (activity instanceof SplashActivity)
                {
                    if (LoggerHolder.logger == null)
                    {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.info(logTag, "this instanceof FirstTimeExperienceActivity - " + activity);
                }
                else
                {
                    if (LoggerHolder.logger == null)
                    {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.info(logTag, "finish & startActivity FirstTimeExperienceActivity - " + activity);
                    Intent intent = new Intent(activity, SplashActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
            else
            {
                if (LoggerHolder.logger == null)
                {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.info(logTag, "not taskRoot & finish - " + activity);
                activity.finish();
            }
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Allows setting the configuration file to override a previously cached
     * value.
     *
     * @param configFile The configuration file to set.
     */
    public static final void setConfigFile(String configFile)
    {
        cachedConfigFile = configFile;
    }

    /**
     * Overrides the cached value of {@link #getConfigFile()}.
     * @param configFile The configuration file to set.
     */
    public static final void setConfigFileOverride(final String configFile)
    {
        cachedConfigFile = configFile;
    }
}
