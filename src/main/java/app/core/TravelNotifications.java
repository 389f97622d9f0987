/*
 * Builds two travel-related notifications: a travel message with fixed title and text, and an ATM
 * message whose title and text the caller supplies. Each builder first registers its channel on
 * API 26 and later, applies the same styling, then tries to attach a content intent whose target
 * and parent activities come from the metadata of the given ComponentInfo. If building that intent
 * throws one of its declared checked exceptions, the error is logged and the notification is
 * returned without a tap action. Posting the built notification is left to the caller.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;

public final class TravelNotifications {
    final private static String TAG = "Notifications";

    public static Notification buildTravelNotification(final Context context, final ComponentInfo componentInfo, String notificationContext) {
        final String mTitle = context.getResources().getString(R.string.notification_title_travel);
        final String mMessage = context.getResources().getString(R.string.notification_text_travel);
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(mMessage);

        String notificationChannelId = "travel.overseas.notification";
        createChannel(context, notificationChannelId, R.string.label_travelNotifications, R.string.summary_travelNotifications);

        // Defaults of -1 mean DEFAULT_ALL for sound, vibration and lights, and setWhen(0) fixes
        // the shown time at 0 instead of the build time.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId)
                .setDefaults(-1)
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_bank_logo))
                .setAutoCancel(true)
                .setContentTitle(mTitle)
                .setContentText(mMessage)
                .setStyle(bigText)
                .setColor(ContextCompat.getColor(context, R.color.gel_hero))
                .setWhen(0);
        try {
            // The local target activity entry may be absent, giving null, which buildPendingIntent
            // replaces with the general target activity entry.
            builder.setContentIntent(buildPendingIntent(context, componentInfo, notificationContext,
                    componentInfo.metaData.getString("org.dorrifen.bank.travelNotification.targetActivity.local")));
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e.getMessage(), e);
        }
        return builder.build();
    }

    /**
     * Passes null as the target, so the general target activity metadata entry is always used
     * here.
     */
    public static Notification buildAtmNotification(final Context context, final ComponentInfo componentInfo, final String title, final String message, String notificationContext) {
        NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
        bigText.bigText(message);

        String notificationChannelId = "global.atm.notification";
        // A separate channel id and labels from the travel notification let users control the two
        // kinds independently.
        createChannel(context, notificationChannelId, R.string.label_travel_companion_notifications, R.string.summary_travel_companion_notifications);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId)
                .setDefaults(-1)
                .setSmallIcon(R.drawable.ic_notification_logo)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_bank_logo))
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(bigText)
                .setColor(ContextCompat.getColor(context, R.color.gel_hero))
                .setWhen(0);
        try {
            builder.setContentIntent(buildPendingIntent(context, componentInfo, notificationContext, null));
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e.getMessage(), e);
        }
        return builder.build();
    }

    /**
     * Only API 26 and later have channels; re-creating an existing id on each build just refreshes
     * its name and description.
     */
    private static void createChannel(final Context context, String channelId, int shortDescriptionResId, int longDescriptionDescriptionResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(shortDescriptionResId);
            String description = context.getString(longDescriptionDescriptionResId);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }


    private static PendingIntent buildPendingIntent(final Context context, final ComponentInfo componentInfo, String notificationContext, String targetActivityName) throws PackageManager.NameNotFoundException, ClassNotFoundException {
        // instanceof is false for null, so a null name falls back to the general target activity
        // entry.
        if (!(targetActivityName instanceof String)) {
            targetActivityName = componentInfo.metaData.getString("org.dorrifen.bank.travelNotification.targetActivity");
        }
        final String parentActivityName = componentInfo.metaData.getString("org.dorrifen.bank.travelNotification.parentActivity");

        // The int cast keeps the low 32 bits of the millisecond clock, so calls in different
        // milliseconds normally get distinct request codes and separate PendingIntents.
        final int notificationId = (int) System.currentTimeMillis();
        final Intent mainIntent = new Intent();
        mainIntent.setComponent(new ComponentName(context.getPackageName(), targetActivityName));
        mainIntent.putExtra("org.dorrifen.bank.NotificationIntent", true);
        // notificationContext reaches the opened activity as an extra beside the boolean marking a
        // notification launch.
        mainIntent.putExtra("org.dorrifen.bank.NotificationContext", notificationContext);

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent activity is optional; when present it sits below the target in the back
        // stack, so back from the target opens it.
        if (parentActivityName != null) {
            Intent parentIntent = new Intent();
            parentIntent.setComponent(new ComponentName(context.getPackageName(), parentActivityName));
            stackBuilder.addNextIntent(parentIntent);
        }
        stackBuilder.addNextIntent(mainIntent);
        // FLAG_UPDATE_CURRENT refreshes the extras if a PendingIntent with the same request code
        // already exists.
        return stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
    }
}
