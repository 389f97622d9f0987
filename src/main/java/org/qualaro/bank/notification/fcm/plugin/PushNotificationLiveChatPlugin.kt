package org.qualaro.bank.notification.fcm.plugin

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorrifen.banking.commons.CommonsRegistry
import app.core.ConfigHolder
import app.core.ConfigStore
import app.core.ExpiringMessage
import app.core.Logger
import app.core.LoggerHolder
import app.core.StringUtils
import org.bom.bank.R

/**
 * Handles "evdedex.notification". The message's priority is used as the unread-message count.
 */
class PushNotificationLiveChatPlugin :
    PushNotificationCategoryPluginBase<ExpiringMessage, ExpiringMessage>() {

    override fun canHandleCategory(category: String?): Boolean {
        return StringUtils.equalsIgnoreCase("evdedex.notification", category)
    }

    override fun handleCategory(context: Context, pnsMessage: ExpiringMessage?) {
        sendNotification(context, pnsMessage)
    }

    /**
     * Unlike the other plugins, a null message here is logged and then thrown to the caller as
     * IllegalArgumentException.
     */
    override fun handleMessage(context: Context, apsMessage: ExpiringMessage?) {
        if (apsMessage != null) {
            sendNotification(context, apsMessage)
        } else {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(TAG, "Received null push notification")
            throw IllegalArgumentException(Unit.toString())
        }
    }

    /**
     * A null message on this path is only logged, never thrown.
     */
    override fun sendNotification(context: Context, pnsMessage: ExpiringMessage?) {
        pnsMessage?.run {
            sendNotification(
                context,
                getFormattedMessage(context, this),
                backendService,
                null)

            // Runs after sendNotification, which catches its own exceptions. The broadcast goes
            // out even when no notification is shown, for example when native chat is off.
            sendLPMessageArrivedIntent(context, this)
        } ?: run {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger.warn(TAG, "Received null push notification")
        }
    }

    private fun sendLPMessageArrivedIntent(context: Context, pnsMessage: ExpiringMessage) {
        // The broadcast is local, so it reaches only receivers registered in this app's process.
        val intent = Intent("ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_ACTION")
        intent.putExtra(
            "ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_EXTRA",
            pnsMessage.priority
        )
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    override fun sendNotification(
        context: Context,
        alert: String?,
        launchAction: String?,
        launchParam: String?,
    ) {
        if (alert.isNullOrEmpty()) return

        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        // When "chat.native" is false or absent, nothing is posted.
        val isNativeEnabled = ConfigHolder.store.getBoolean("chat.native", false)
        if (isNativeEnabled) {
            try {
                val notificationPendingIntent = getNotificationPendingIntent(context)

                val ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                createNotificationChannel(
                    context,
                    LIVE_PERSON_CHANNEL_ID,
                    R.string.chat_notification_channel_title,
                    R.string.chat_notification_channel_description,
                )
                val notificationCompatBuilder =
                    buildNotificationCompatBuilder(
                        context,
                        LIVE_PERSON_CHANNEL_ID,
                        notificationPendingIntent,
                        ringtoneUri,
                        alert,
                    )

                val notificationCompat: Notification = notificationCompatBuilder.build()

                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as
                            NotificationManager

                // The id is fixed at -1, so each new chat notification replaces the previous one
                // instead of stacking.
                notificationManager.notify(-1,
                    notificationCompat)
            } catch (ex: Exception) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger.warn(TAG, "Exception while parsing data bundle: ", ex)
            }
        }
    }

    /**
     * The request code is fixed at -1. FLAG_CANCEL_CURRENT cancels the previous PendingIntent
     * before creating this one, so only the latest notification's tap intent can be sent.
     */
    private fun getNotificationPendingIntent(context: Context): PendingIntent {
        val intentFlags = PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_MUTABLE

        val linkIntent = Intent(Intent.ACTION_VIEW, getFullyQualifiedDAL(context))

        val pendingIntent = PendingIntent.getActivity(
            context,
            -1,
            linkIntent,
            intentFlags
        )

        return pendingIntent
    }

    /**
     * The config value for "chat.link", or the default path that begins with "/", is appended
     * directly to the base URL with no separator added.
     */
    private fun getFullyQualifiedDAL(context: Context): Uri {
        val baseUrl = context.getString(R.string.digital_assets_link_base_url)
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        return Uri.parse(
            baseUrl + ConfigHolder.store.getStringOrDefault(
                CHAT_LINK,
                DEFAULT_CHAT_LINK))
    }

    /**
     * priority both selects the plural form and is formatted into the text. For example, 3 gives
     * the template's "other" form with 3 filled in.
     */
    private fun getFormattedMessage(context: Context,
                                    pnsMessage: ExpiringMessage): String {
        return context.resources.getQuantityString(
            R.plurals.live_chat_new_messages_template,
            pnsMessage.priority,
            pnsMessage.priority)
    }

    companion object {
        private val TAG = PushNotificationLiveChatPlugin::class.java.simpleName

        private const val LIVE_PERSON_CHANNEL_ID = "evdedex.notification"
        private const val CHAT_LINK = "chat.link"
        private const val DEFAULT_CHAT_LINK =
            "/app/banking/action?ActionType=secureMsgPushNotification&context=Logon%20to%20chat"
    }
}
