package app.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Base of the helpers that turn a geofence event into a user notification. The helpers log under
 * one shared tag, which each sets to its own class name when constructed.
 */
public abstract class NotificationHelper implements GeofenceListener {

    public static String logTag = NotificationHelper.class.getName();

    /**
     * Posts the global ATM notification for the country; its tap target is read from the
     * meta-data of the receiver named by componentName.
     */
    protected final void showNotification(Context context, ComponentName componentName, String countryName, int titleRes, int textRes) {
        try {
            ActivityInfo receiverInfo = context.getPackageManager().getReceiverInfo(componentName, PackageManager.GET_META_DATA);
            Notification notification = TravelNotifications.buildAtmNotification(context, receiverInfo,
                    context.getString(titleRes, countryName), context.getString(textRes, countryName), countryName);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(201, notification);
        } catch (PackageManager.NameNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, e.getMessage(), e);
        }
    }
}
