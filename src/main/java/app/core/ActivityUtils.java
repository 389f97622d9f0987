package app.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.Serializable;
import java.util.Map;

/**
 * Utility/helper methods relating to activities.
 *
 */
public final class ActivityUtils
{
    /** log tag. */
    public static final String logTag = "ActivityUtils";

    /**
     * Walks the ContextWrapper chain until it reaches an Activity and finishes it. A null context,
     * or one that wraps no Activity such as the application context, only logs a warning.
     */
    public static void finishActivity(Context context) {

        Activity activity = null;
        while (context instanceof ContextWrapper) {

            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }

            // Unwraps one layer per pass. A base context that is not a wrapper ends the loop.
            context = (((ContextWrapper) context).getBaseContext());
        }
        if(activity!=null)
        {
            activity.finish();
        }
        else
        {
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(logTag, "Context is not instance of activity");
        }
    }

    /**
     * Valid only for an Activity itself that is not finishing. Unlike finishActivity, wrappers are
     * not unwrapped here, so a wrapped Activity counts as invalid.
     */
    public static boolean isActivityValid(Context context) {
        boolean isValid = false;
            Activity activity = null;
            if (context instanceof Activity) {
                activity = (Activity) context;
                if(!activity.isFinishing()) {
                    isValid = true;
                }else{
                    if (LoggerHolder.logger == null)
                    {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.warn(logTag, "activity is isFinishing");
                }
            } else {
                if (LoggerHolder.logger == null)
                {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, "activity must extend BaseAppCompatActivity");
            }
            return isValid;
    }

    /**
     * Starts the given activity, while applying the given Intent flags. In
     * this particular method, the Class-type is passed that holds the activity
     * data, and that activity is started by an underlying Intent. Optionally
     * one or more extras can be added to the data packet to the new activity.
     *
     * @param activity The activity initiating the request from which the new
     *                 activity should be launched.
     * @param activityClass The new activity that should be displayed.
     * @param extras Any extras to add to the data packet. Can be null.
     * @param flags Any flags to apply to the Intent. Flags should be Intent
     *              constants. If no flags need to be added, pass -1.
     */
    @Deprecated
    public static void startActivityWithExtras(
            final BaseAppCompatActivity activity,
            final Class activityClass,
            final Map<String, Object> extras,
            final int flags)
    {
        // Any failure, including no activity matching the class, is logged and shown to the user
        // in a dialog rather than thrown.
        try
        {
            final Intent intent = new Intent(activity, activityClass);

            if (null != extras)
            {
                for (final Map.Entry<String, Object> pair : extras.entrySet())
                {
                    final String key = pair.getKey();
                    final Object value = pair.getValue();

                    // Strings take the String overload and other Serializable values the
                    // Serializable one. Values of any other type, and null values, are skipped
                    // without notice.
                    if (value instanceof String)
                    {
                        intent.putExtra(key, (String) value);
                    }
                    else if (value instanceof Serializable)
                    {
                        intent.putExtra(key, (Serializable) value);
                    }
                }
            }

            // -1 means no flags. setFlags replaces the Intent's flags rather than adding to them.
            if (-1 != flags)
            {
                intent.setFlags(flags);
            }

            activity.startActivity(intent);
        }
        catch (final Exception ex)
        {
            final String message = ex.getMessage();
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, message, ex);

            // Set up a NativeDialog to display the error to the user
            final NativeDialog error = new NativeDialog(activity, null);

            // Build and show the error so the user is aware
            error.setMessage("Unable to complete the request.").build().show();
        }
    }


    /**
     * Launches an Activity for a given URL provided as a String, via Intent.
     *
     * @param context The context used to start the Intent.
     * @param url The URL specifying the Intent activity.
     */
    public static void openUrl(final Context context, final String url)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        // url must not be null; it is trimmed before parsing.
        final String firstNonEmptyValue = AnalyticsRegistry.firstNonEmptyValue(url.trim());
        intent.setData(Uri.parse(firstNonEmptyValue));

        startActivitySafely(context, intent);
    }

    /**
     * Convenience helper to start a new intent via the specified context. Logs the exception
     * occurred when starting the new Intent, but does not display it to the user.
     *
     * @param intent Intent request to launch.
     * @see ActivityUtils#openUrl(Context, String)
     */
    public static void startActivitySafely(final Context context, final Intent intent)
    {
        // A null context is ignored. Only ActivityNotFoundException is caught; any other failure
        // reaches the caller.
        if (null != context)
        {
            try
            {
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
                final String message = "Exception while launching/starting the new Intent. Make sure the intent is well formed." + e.getMessage();
                if (LoggerHolder.logger == null)
                {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(logTag, message, e);
            }
        }
    }

}
