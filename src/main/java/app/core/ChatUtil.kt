/*
 * Coordinates a live chat session from one shared object. startChat stores the message and
 * requests a token, and the token service's reply either launches the chat through chatBridge or
 * goes to handleTokenError. A refresh reuses the same request path with a flag. Chat SDK intents
 * arrive through eventListener, which records analytics and status reports only while
 * currentMessage is a LiveChatMessage, then forwards every intent to the registered listeners. The
 * mutable fields are shared by all callers, and calls routed through chatBridge are skipped while
 * it is null.
 */
package app.core

import android.app.Activity
import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.fasterxml.jackson.databind.MapperFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.dorrifen.banking.android.chat.base.domain.ChatMessage
import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatTokenRequest
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatTokenResponse
import com.dorrifen.banking.android.chat.livechat.compass.model.TokenServiceAction
import com.dorrifen.banking.android.chat.livechat.domain.LiveChatLaunchAttributes
import com.dorrifen.banking.android.chat.livechat.domain.LiveChatMessage
import com.dorrifen.banking.android.commons.util.AlertDialogUtil
import com.dorrifen.banking.commons.CommonsRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.bom.bank.R

object ChatUtil {

    private const val TAG = "ChatUtil"
    /**
     * Single entry point for chat intents, built in init so it reads currentMessage and listeners
     * at call time; handleTokenError and launchChatActivity also call it directly with their own
     * actions, so those reach registered listeners too.
     */
    val eventListener: ChatEventsReceiver.ChatEventListener

    var receiver: BroadcastReceiver? = null
    /**
     * Holds the message of the most recently started chat: set by startChat, cleared when the
     * conversation fragment closes, and eventListener only reports SDK intents while it holds a
     * LiveChatMessage.
     */
    @JvmField
    var currentMessage: ChatMessage? = null
    /**
     * addListener keeps duplicates out; each listener receives every intent after eventListener's
     * own handling.
     */
    private val listeners = ArrayList<ChatEventsReceiver.ChatEventListener>()     // list of listeners
    var chatBridge: ChatHandler? = null
    var sessionState: ChatSessionFactory? = null
    var activityLauncher: ChatHandlerFactory? = null

    init {

        eventListener = object: ChatEventsReceiver.ChatEventListener {
            override fun onChatEvent(intent: Intent?) {
                // Copied into a local so the smart cast to LiveChatMessage holds even if
                // currentMessage changes during handling.
                val message = currentMessage
                if (message is LiveChatMessage) {
                    val liveChatMessage = message

                    when (intent?.action) {
                        "LP_ON_CONVERSATION_STARTED_INTENT_ACTION" -> {
                            // Agent details come from a callback turned into a suspend call, so
                            // analytics runs in a main-thread coroutine; a failed lookup becomes
                            // null and the event is still tracked without agent data.
                            GlobalScope.launch(Dispatchers.Main) {
                                val user = try {
                                    awaitCurrentUser()
                                } catch (e: Throwable) {
                                    null
                                }
                                FullscreenAnalytics.trackEventWithAgent(
                                    "liveChat-interactive",
                                    liveChatMessage,
                                    user
                                )
                            }

                            // Runs immediately rather than after the coroutine above, so the
                            // status report is not ordered after the analytics event.
                            LiveChatStatusReporter.reportStatus(intent, liveChatMessage)
                        }

                        "LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION" -> {
                            LiveChatStatusReporter.reportStatus(intent, liveChatMessage)
                        }

                        "LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION" -> {
                            FullscreenAnalytics.trackEvent("liveChat-ended", liveChatMessage)
                            LiveChatStatusReporter.reportStatus(intent, liveChatMessage)
                        }

                        "LP_ON_CSAT_LAUNCHED_INTENT_ACTION" ->
                            FullscreenAnalytics.trackNavigation(
                                "liveChat-feedback-start",
                                "",
                                liveChatMessage.token ?: ""
                            )

                        "LP_ON_CSAT_DISMISSED_INTENT_ACTION" ->
                            FullscreenAnalytics.trackNavigation(
                                "liveChat-feedback-end",
                                "",
                                liveChatMessage.token ?: ""
                            )

                        "LP_ON_CONVERSATION_FRAGMENT_CLOSED_INTENT_ACTION" -> clearCurrentMessage()
                    }
                }
                // Listeners get the intent in every case, including when no live chat message is
                // set or no action above matched.
                listeners.forEach { it.onChatEvent(intent) }
            }
        }
    }

    private fun clearCurrentMessage() {
        currentMessage = null
    }

    /**
     * The config lookup is cached in ConfigHolder on first use; the receiver is registered only
     * when "chat.native" is true, and registration is posted to the main looper so it runs on the
     * main thread whichever thread calls this.
     */
    fun initNativeChat(context: Context) {
        if (ConfigHolder.config == null) {
            ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        if (ConfigHolder.config!!.getBoolean("chat.native", false)) {
            Handler(Looper.getMainLooper()).post { chatBridge?.registerReceiver(context) }
        }
    }

    /**
     * currentMessage is set before the token request so later SDK events are attributed to this
     * message; the result is always true because the outcome arrives later through the token
     * callback.
     */
    fun startChat(context: Activity, message: ChatMessage): Boolean {
        currentMessage = message
        //Request a JWT from token service
        requestJwtForChat(context, message, refresh = false)
        return true
    }

    /**
     * Always deserializes into LiveChatMessage with enum names matched ignoring case, since
     * caseInsensitive is fixed to true; a new ObjectMapper is built per call and Jackson's parse
     * exceptions reach the caller.
     */
    @JvmStatic
    fun parseMessage(value: String): ChatMessage {
        val caseInsensitive = true
        return when (caseInsensitive) {
            true -> ObjectMapper().enable(MapperFeature.ACCEPT_CASE_INSENSITIVE_ENUMS).readValue(value, LiveChatMessage::class.java)
            else -> ObjectMapper().readValue(value, LiveChatMessage::class.java)
        }
    }

    /**
     * Turns LiveChatSdk's callback into a suspend call: an error cancels the coroutine with that
     * exception, which both callers here catch and map to null, while success resumes with the
     * result cast to AgentDetails, so a null result resumes with null.
     */
    suspend fun awaitCurrentUser(): AgentDetails? = suspendCancellableCoroutine {

        LiveChatSdk.getAgentDetails(object : Callback<Any?, Throwable> {

            override fun onError(exception: Throwable) {
                it.cancel(exception)
            }

            override fun onSuccess(result: Any?) {
                val agentDetails = result as AgentDetails?
                onAgentDetailsReceived()
                it.resume(agentDetails) {}
            }
        })
    }

    private fun onAgentDetailsReceived() {}

    /**
     * A listener already present (by equals) is ignored, so each one is notified at most once per
     * event.
     */
    @JvmStatic
    fun addListener(listener: ChatEventsReceiver.ChatEventListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    @JvmStatic
    fun removeListener(listener: ChatEventsReceiver.ChatEventListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Does nothing for messages that are not LiveChatMessage. Otherwise it requests a new JWT, or
     * a refreshed one when refresh is true, using the device ID, the message code as launch point
     * and the message token, which must be non-null. A non-empty JWT goes to launchChatActivity
     * and any other reply, including null or a non-live-chat response, to handleTokenError, with
     * refresh passed through. If no ChatTokenService is registered, nothing is sent.
     */
    @JvmStatic
    fun requestJwtForChat(
        context: Activity,
        chatMessage: ChatMessage,
        refresh: Boolean
    ) {

        // The logger is looked up once and cached in LoggerHolder; the same check repeats before
        // every log call in this object.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.debug(TAG, "@getJwtForChat")

        if (chatMessage is LiveChatMessage) {

            val action = if (refresh) TokenServiceAction.REFRESH else TokenServiceAction.CREATE
            if (AppInfoHolder.appInfo == null) {
                AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo::class.java)
            }
            val chatTokenRequest = LiveChatTokenRequest(
                action,
                deviceID = AppInfoHolder.appInfo!!.getDeviceId(),
                launchPoint = chatMessage.code,
                lpSessionId = chatMessage.token!!
            )

            CommonsRegistry.INSTANCE.lookup(ChatTokenService::class.java)?.submitTokenRequest(chatTokenRequest, object:TokenListener {
                override fun onTokenReceived(chatTokenResponse: ChatTokenResponse?) {

                    if (chatTokenResponse is LiveChatTokenResponse && !chatTokenResponse.jwtToken.isNullOrEmpty()) {

                        launchChatActivity(context, chatMessage, chatTokenResponse, refresh)
                    } else {

                        handleTokenError(context, chatTokenResponse, refresh)
                    }
                }
            })
        }
    }

    /**
     * Only hands the callback to chatBridge, which delivers the count later; with no chatBridge
     * the callback is never called.
     */
    @JvmStatic
    fun queryUnreadCount(callback: Callback<Int, Exception>) {
        chatBridge?.setCountCallback(callback)
    }

    /**
     * Same pattern as queryUnreadCount: the callback is stored on chatBridge and answered by it
     * later.
     */
    @JvmStatic
    fun queryOnlineStatus(callback: Callback<Boolean, Exception>) {
        chatBridge?.setConnectionCallback(callback)
    }

    fun closeChat() {
        chatBridge?.start()
    }

    @JvmStatic
    fun openChat(context: Activity) {
        chatBridge?.attachActivity(context)
    }

    /*************************************************
     * Handle results...
     */
    @JvmStatic
    fun cancelNotifications(activity: Activity) {
        val notifManager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels only the notification posted with ID -1 and no tag; any other notification
        // stays.
        notifManager.cancel(-1)
    }

    private fun logDismissed() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.debug(TAG, "Dialog was dismissed...")
    }

    /**
     * Attaches the activity to chatBridge first, then picks a message string. The default is the
     * refresh or create variant of the token error, chosen by refresh. When the first error
     * matches the session-expired code, the method emits "lp_session_expired" through
     * eventListener and uses -1, so no dialog appears.
     */
    fun handleTokenError(context: Activity, chatTokenResponse: ChatTokenResponse?, refresh: Boolean) {
        chatBridge?.attachActivity(context)


        // Only the first error is inspected: a LiveChatTokenResponse with an empty or null error
        // list on a refresh yields the refresh error string, and a non-live-chat or null response
        // falls to the final else with the same refresh rule.
        val messageResource: Int = if (chatTokenResponse is LiveChatTokenResponse) {
            val errors = chatTokenResponse.errors
            if (errors.isNullOrEmpty())
                if (refresh) R.string.chat_refresh_token_service_error_message else R.string.chat_token_service_error_message
            else {
                when (errors.first().code) {
                    "70000010" -> {
                        // Session expired: notify listeners, no dialog is shown
                        eventListener.onChatEvent(Intent().apply {
                            action = "lp_session_expired"
                        })
                        -1
                    }
                    else -> if (refresh) R.string.chat_refresh_token_service_error_message else R.string.chat_token_service_error_message
                }
            }
        } else if (refresh) R.string.chat_refresh_token_service_error_message else R.string.chat_token_service_error_message

        //ignore when messageResource==-1
        if (messageResource != -1) {

            val message = context.getString(messageResource)
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.debug(TAG, message)
            // The dialog is shown via runOnUiThread so it works on whichever thread delivered the
            // token reply; its button only logs the dismissal.
            context.runOnUiThread {
                AlertDialogUtil.INSTANCE.showOkDialog(
                    context, R.string.chat_unavailable, messageResource,
                    DialogInterface.OnClickListener { _, _ -> logDismissed() }
                )
            }
        }
    }

    /*********************************************************
     * If refresh has succeeded, notify chat bridge... only.
     * Otherwise display chat...
    */
    fun launchChatActivity(
        context: Activity,
        chatMessage: ChatMessage,
        chatTokenResponse: ChatTokenResponse,
        refresh: Boolean
    ) {

        // A refresh only updates chatBridge's token and tells listeners through
        // "lp_on_token_refreshed". The cast relies on requestJwtForChat having checked for a
        // LiveChatTokenResponse with a non-empty JWT.
        if (refresh) {

            chatBridge?.setToken((chatTokenResponse as LiveChatTokenResponse).jwtToken!!)
            eventListener.onChatEvent(Intent().apply {
                action = "lp_on_token_refreshed"
            })
            return
        }

        val liveChatTokenResponse = chatTokenResponse as LiveChatTokenResponse
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        "@startEvdeDexActivity".apply { LoggerHolder.logger!!.info(TAG, this) }

        // The whole launch is skipped when activityLauncher is null, although the launch itself
        // goes through chatBridge; a message that is not a LiveChatMessage is only logged.
        activityLauncher?.run {
            when (chatMessage) {
                is LiveChatMessage -> {

                    chatBridge?.launch(context, LiveChatLaunchAttributes(chatMessage), liveChatTokenResponse)

                }
                else -> {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.logger!!.debug(TAG, "No handler found for given chatMessage")
                }
            }
        }
    }
}
