/*
 * Posts a plain notification for a push of any category on the "default.notification" channel,
 * with only a tap action. It follows the same flow as the reminder plugin but has no Pay button.
 * handleCategory and handleMessage reduce a PNSPushNotification or an ApsMessage to alert text,
 * launch action and launch param. The four-argument sendNotification then builds the tap
 * PendingIntent, registers the channel, posts under the stored notification number and saves the
 * next one. PushNotificationCCReminderPlugin uses the same number sequence in preferences.
 */
package org.qualaro.bank.notification.fcm.plugin

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import com.dorrifen.banking.commons.CommonsRegistry
import app.core.Logger
import app.core.LoggerHolder
import app.core.PreferencesHolder
import app.core.PreferencesStore
import org.bom.bank.R
import org.qualaro.bank.notification.fcm.model.PNSPushNotification
import org.qualaro.bank.notification.model.ApsMessage
import org.qualaro.bank.preference.DefaultSharedPrefConstants

class PushNotificationDefaultPlugin :
        PushNotificationCategoryPluginBase<PNSPushNotification, ApsMessage>() {

    /**
     * Returns true for every category, null included, so this plugin accepts any push.
     */
    override fun canHandleCategory(category: String?): Boolean {
        return true
    }

    override fun handleCategory(context: Context, pnsMessage: PNSPushNotification?) {
        sendNotification(context, pnsMessage)
    }

    /**
     * A null message is logged as a warning and dropped; the logger holder is filled from
     * CommonsRegistry on first use.
     */
    override fun handleMessage(context: Context, apsMessage: ApsMessage?) {
        if (apsMessage == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(TAG, "Received null push notification")
            return
        }

        sendNotification(
                context,
                apsMessage.alert,
                apsMessage.launchAction,
                apsMessage.launchParam
        )
    }

    /**
     * PNSPushNotification supplies its text from message rather than alert.
     */
    override fun sendNotification(context: Context, pnsMessage: PNSPushNotification?) {
        if (pnsMessage == null) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(TAG, "Received null push notification")
            return
        }

        sendNotification(
            context,
            pnsMessage.message,
            pnsMessage.launchAction,
            pnsMessage.launchParam
        )
    }

    override fun sendNotification(
        context: Context,
        alert: String?,
        launchAction: String?,
        launchParam: String?
    ) {
        // No text means no notification and no change to the stored number; after this check,
        // every step runs inside one try.
        if (alert.isNullOrEmpty()) return

        try {
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            // The default is -1, and any value of 0 or less becomes 1. Example: with 3 stored, the
            // notification id is 3 and 4 is saved afterwards.
            var notificationNumber =
                PreferencesHolder.provider.getInt(
                    DefaultSharedPrefConstants.KEY_NOTIFICATION_NUMBER_ID,
                    -1
                )
            if (notificationNumber <= 0) {
                notificationNumber = 1
            }

            val dataMap: MutableMap<String, String> = HashMap()
            dataMap["k_internal_usage_notif_id"] =
                notificationNumber.toString()
            // The tap intent carries k_internal_usage_notif_id and, when launchParam is non-empty,
            // k_notif_id.
            if (!launchParam.isNullOrEmpty()) {
                dataMap["k_notif_id"] = launchParam
            }

            val notificationPendingIntent =
                    getNotificationPendingIntent(context, dataMap)

            val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // The channel is registered before the notification is built and posted; on API 26+ a
            // notification posted to an unregistered channel is not shown.
            createNotificationChannel(
                    context,
                    DEFAULT_CHANNEL_ID,
                    R.string.default_notification,
                    R.string.default_notification_description)
            val notificationCompatBuilder =
                    buildNotificationCompatBuilder(
                            context,
                            DEFAULT_CHANNEL_ID,
                            notificationPendingIntent,
                            ringtoneUri,
                            alert
                    )
            val notificationCompat: Notification = notificationCompatBuilder.build()

            val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as
                            NotificationManager
            // A distinct id for each push keeps earlier notifications visible; a repeated id would
            // replace the one shown with that id.
            notificationManager.notify(notificationNumber, notificationCompat)
            // Stores id plus one and, since true is passed, flags a new notification; this is
            // skipped if anything above threw.
            saveNotificationDetails(notificationNumber + 1, true)
        } catch (ex: Exception) {
            // Exceptions are logged under the bundle-parsing message and swallowed, so callers get
            // no error.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(TAG, "Exception while parsing data bundle: ", ex)
        }
    }

    companion object {
        private val TAG = PushNotificationDefaultPlugin::class.java.simpleName
        /**
         * Passed to both createNotificationChannel and the builder, which must agree for the
         * notification to appear on Android 8+.
         */
        private const val DEFAULT_CHANNEL_ID = "default.notification"
    }
}
