/*
 * Turns a "CC_REMINDER" push into a system notification that has a tap action and an extra Pay
 * action. The push can arrive as a PNSPushNotification or as an ApsMessage. Both entry points
 * reduce it to alert text, launch action and launch param, then pass these to the four-argument
 * sendNotification. That method reads the notification number from preferences, builds two
 * PendingIntents through the base class, posts on its own channel and stores the next number.
 * PushNotificationDefaultPlugin also reads and writes KEY_NOTIFICATION_NUMBER_ID, so both plugins
 * take their ids from one sequence.
 */
package org.qualaro.bank.notification.fcm.plugin

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import androidx.core.app.NotificationCompat
import com.dorrifen.banking.commons.CommonsRegistry
import app.core.Logger
import app.core.LoggerHolder
import app.core.PreferencesHolder
import app.core.PreferencesStore
import app.core.StringUtils
import org.bom.bank.R
import org.qualaro.bank.notification.fcm.model.PNSPushNotification
import org.qualaro.bank.notification.model.ApsMessage
import org.qualaro.bank.preference.DefaultSharedPrefConstants

class PushNotificationCCReminderPlugin :
        PushNotificationCategoryPluginBase<PNSPushNotification, ApsMessage>() {

    override fun canHandleCategory(category: String?): Boolean {
        return StringUtils.equalsIgnoreCase("CC_REMINDER", category)
    }

    override fun handleCategory(context: Context, pnsMessage: PNSPushNotification?) {
        sendNotification(context, pnsMessage)
    }

    override fun handleMessage(context: Context, apsMessage: ApsMessage?) {
        if (apsMessage == null) {
            // The logger holder is filled from CommonsRegistry on first use; the same check comes
            // before every log call in this class.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(TAG, "Received null push notification")
            return
        }

        // ApsMessage carries its text in alert, while PNSPushNotification carries it in message;
        // both feed the same builder path.
        sendNotification(
                context,
                apsMessage.alert,
                apsMessage.launchAction,
                apsMessage.launchParam)
    }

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
                pnsMessage.launchParam)
    }

    override fun sendNotification(
            context: Context,
            alert: String?,
            launchAction: String?,
            launchParam: String?) {
        // Null or empty text means there is nothing to show, so no notification is posted and the
        // stored number is untouched.
        if (alert.isNullOrEmpty()) return

        try {
            if (PreferencesHolder.provider == null) {
                PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            // A missing key yields -1, and any non-positive value is replaced by 1, so the id is
            // at least 1. Example: with nothing stored, the id is 1 and 2 is saved afterwards;
            // with 7 stored, the id is 7 and 8 is saved.
            var notificationNumber =
                    PreferencesHolder.provider.getInt(
                            DefaultSharedPrefConstants.KEY_NOTIFICATION_NUMBER_ID, -1)
            if (notificationNumber <= 0) {
                notificationNumber = 1
            }

            val dataMap: MutableMap<String, String> = HashMap()
            // The launched screen receives the id as an extra; launchParam is added as k_notif_id
            // only when it is non-empty.
            dataMap["k_internal_usage_notif_id"] =
                    notificationNumber.toString()
            if (!launchParam.isNullOrEmpty()) {
                dataMap["k_notif_id"] = launchParam
            }

            // This intent is built before the launch action goes into dataMap, and its extras are
            // copied at this point, so tapping the notification does not carry k_notif_app_action.
            val notificationPendingIntent =
                    getNotificationPendingIntent(
                            context,
                            dataMap,
                    )

            val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // Called for every message; on API 26+ registering an existing channel id updates that
            // channel instead of adding a second one.
            createNotificationChannel(
                    context,
                    CC_REMINDER_CHANNEL_ID,
                    R.string.cardless_cash_notification,
                    R.string.cardless_cash_notification_description)
            val notificationCompatBuilder =
                    buildNotificationCompatBuilder(
                            context,
                            CC_REMINDER_CHANNEL_ID,
                            notificationPendingIntent,
                            ringtoneUri,
                            alert)

            // Added after the tap intent was created, so only the Pay action's intent gets
            // k_notif_app_action.
            if (!launchAction.isNullOrEmpty()) {
                dataMap["k_notif_app_action"] = launchAction
            }
            // This second call takes a new request code, so this PendingIntent does not rewrite
            // the tap intent's extras.
            val payPendingIntent = getNotificationPendingIntent(context, dataMap)
            notificationCompatBuilder.addAction(
                    NotificationCompat.Action.Builder(
                                    R.drawable.ic_pay,
                                    context.resources.getString(R.string.pay),
                                    payPendingIntent)
                            .build())

            val notificationCompat: Notification = notificationCompatBuilder.build()

            val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as
                            NotificationManager
            // Posting under a fresh id shows a separate notification; reusing an id would replace
            // the notification shown with it.
            notificationManager.notify(notificationNumber, notificationCompat)
            // Runs only after notify returned; if this step throws, the notification is already
            // visible but the stored number does not advance.
            saveNotificationDetails(notificationNumber + 1, true)
        } catch (ex: Exception) {
            // Any failure while building or posting is logged and swallowed, so the caller sees no
            // exception and may see no notification.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(TAG, "Exception while parsing data bundle: ", ex)
        }
    }

    companion object {
        private val TAG = PushNotificationCCReminderPlugin::class.java.simpleName

        /**
         * The same id must go to createNotificationChannel and to the builder, or Android 8+ has
         * no channel to show the notification on.
         */
        private const val CC_REMINDER_CHANNEL_ID = "cc.reminder.notification"
    }
}
