/*
 * Shared helpers for category push plugins. They register a channel, assemble a
 * NotificationCompat.Builder with fixed styling, wrap extras in a PendingIntent that opens
 * SplashActivity, and store the next notification number. Subclasses implement two
 * sendNotification overloads, one for the raw message type T and one for already extracted text.
 * They use the helpers in this order: channel, intents, builder, notify, then
 * saveNotificationDetails. requestCodeCounter is the only state kept here, and it is shared by
 * every subclass and instance in the process.
 */
package org.qualaro.bank.notification.fcm.plugin

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.app.NotificationCompat
import com.dorrifen.banking.commons.CommonsRegistry
import app.core.PreferencesHolder
import app.core.PreferencesStore
import org.bom.bank.R
import org.qualaro.bank.launch.ui.activity.SplashActivity
import org.qualaro.bank.preference.DefaultSharedPrefConstants
import java.util.concurrent.atomic.AtomicInteger

/**
 * Base class for handling all push notifications which belong to a single category
 */
abstract class PushNotificationCategoryPluginBase<T, M : Any> : PushNotificationPlugin<T, M> {

    private companion object {
        /**
         * Seeded from the current time cut to Int (it may be negative), so codes likely differ
         * from an earlier process run; getAndIncrement then gives each PendingIntent its own code.
         */
        private val requestCodeCounter = AtomicInteger(System.currentTimeMillis().toInt())
    }

    protected fun createNotificationChannel(
            context: Context,
            channelId: String,
            @StringRes title: Int,
            @StringRes description: Int
    ) {
        // Channels exist only from API 26; on older versions nothing is registered and the builder
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(title)
            val channelDescription = context.getString(description)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(channelId, name, importance)
            channel.description = channelDescription

            // Register the channel with the system
            val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Registering an id that already exists adds no duplicate; the system keeps the user's
            // importance setting and updates the name and description.
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * channelId must be non-null; the !! throws NullPointerException on null, which the
     * subclasses' catch blocks turn into a log entry.
     */
    protected fun buildNotificationCompatBuilder(
            context: Context,
            channelId: String?,
            notificationPendingIntent: PendingIntent?,
            ringtoneUri: Uri?,
            alert: String?,
    ): NotificationCompat.Builder {
        // The alert fills the content text, the ticker and the expanded BigTextStyle body, while
        // the title is the bank_name string; setAutoCancel removes the notification once it is
        // tapped.
        val notificationCompatBuilder =
                NotificationCompat.Builder(context, channelId!!)
                        .setColor(Color.WHITE)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setContentTitle(context.getString(R.string.bank_name))
                        .setContentText(alert)
                        .setTicker(alert)
                        .setStyle(NotificationCompat.BigTextStyle().bigText(alert))
                        .setVibrate(longArrayOf(10, 20, 250, 50, 100, 200, 150, 200, 100, 50, 200, 10))
                        .setSound(ringtoneUri)
                        .setContentIntent(notificationPendingIntent)
                        .setSmallIcon(getIcon())

        return notificationCompatBuilder
    }

    /**
     * Each params entry becomes a String extra on an Intent for SplashActivity; null or empty
     * params give an Intent with no extras.
     */
    open fun getNotificationPendingIntent(
            context: Context,
            params: Map<String, String>?
    ): PendingIntent {
        val intent = Intent(context, SplashActivity::class.java)

        if (!params.isNullOrEmpty()) {
            for ((key, value) in params) {
                intent.putExtra(key, value)
            }
        }
        // PendingIntents count as equal when the request code and the Intent match, with extras
        // ignored, so a unique code keeps FLAG_UPDATE_CURRENT from overwriting another
        // notification's extras. FLAG_MUTABLE meets the API 31 rule that a mutability flag be
        // given.
        val pendingIntent =
                PendingIntent.getActivity(
                        context,
                        requestCodeCounter.getAndIncrement(), // to get unique id for each notification
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                )

        return pendingIntent
    }

    /**
     * Stores the number for the next notification; both callers pass the id they just used plus
     * one.
     */
    protected fun saveNotificationDetails(
            notificationNumber: Int,
            isDefaultNotification: Boolean
    ) {
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        PreferencesHolder.provider.putInt(
                DefaultSharedPrefConstants.KEY_NOTIFICATION_NUMBER_ID,
                notificationNumber
        )

        // When true, KEY_NEW_NOTIFICATION_ARRIVED is also set to true after the number is stored.
        if (isDefaultNotification) {
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            PreferencesHolder.provider.putBoolean(
                    DefaultSharedPrefConstants.KEY_NEW_NOTIFICATION_ARRIVED,
                    true
            )
        }
    }

    @DrawableRes
    protected fun getIcon() = R.drawable.ic_notification_logo

    /**
     * Subclasses pull alert, launch action and launch param out of T and hand them to the
     * four-argument overload.
     */
    protected abstract fun sendNotification(context: Context, pnsMessage: T?)

    protected abstract fun sendNotification(
            context: Context,
            alert: String?,
            launchAction: String?,
            launchParam: String?
    )
}
