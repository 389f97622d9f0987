/*
 * Builds a status report for a live chat SDK intent and submits it through StatusReportingService
 * when one is registered. The request carries the device ID, the message token and code, and an
 * event name mapped from the intent, with empty strings where values are missing. A
 * conversation-start report needs campaign and visitor IDs from the current conversation
 * attachment. An agent-change report waits for agent details and needs a nickname. Resume and
 * resolve reports go out as built, and other actions are not reported.
 */
package app.core

import android.content.Intent
import com.dorrifen.banking.android.chat.livechat.compass.model.LiveChatStatusReportingRequest
import com.dorrifen.banking.android.chat.livechat.domain.LiveChatMessage
import com.dorrifen.banking.commons.CommonsRegistry
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LiveChatStatusReporter {
    /**
     * Looked up once on first use of this object; when it is null every request carries an empty
     * event name.
     */
    private val statusService = CommonsRegistry.INSTANCE.lookup(IntentActionMapper::class.java)
    private var reportListener: StatusReportingService? = null

    /**
     * reportListener is fetched only here, so if the service is not registered at first use, no
     * report is ever sent later.
     */
    init {
        if (CommonsRegistry.INSTANCE.isRegistered(StatusReportingService::class.java)) {
            reportListener = CommonsRegistry.INSTANCE.lookup(StatusReportingService::class.java)
        }
    }

    fun reportStatus(intent: Intent, liveChatMessage: LiveChatMessage) {
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo::class.java)
        }
        val request = LiveChatStatusReportingRequest(
            "01.00",
            AppInfoHolder.appInfo!!.getDeviceId(),
            liveChatMessage.token ?: "",
            statusService?.mapIntentToEvent(intent) ?: "",
            pageName = liveChatMessage.code ?: ""
        )

        // Gather some information about the conversation.
        val conversation: SDKConversation? = AppController.getInstance()
            ?.messagingManager?.conversationViewParams?.attachment

        when (intent.getAction()) {

            "LP_ON_CONVERSATION_STARTED_INTENT_ACTION" -> {

                // The conversation attachment identifies the conversation.
                conversation?.let {
                    val campaign = it.campaignId

                    // The campaign ID is converted to text; a null campaign stays null and blocks
                    // submission below.
                    request.campaignId = campaign?.toString()
                    request.visitorId = it.visitorId
                }

                // These values must be present in order for us to report on the
                // conversation status.
                if (!request.campaignId.isNullOrEmpty() && !request.visitorId.isNullOrEmpty()) {
                    reportListener?.submitReport(request, null)
                }
            }

            "LP_ON_AGENT_DETAILS_CHANGED_INTENT_ACTION" -> {

                // The report waits for the agent lookup in a coroutine, so reportStatus returns
                // before it is sent; a failed lookup becomes null, leaving no nickname, and the
                // report is skipped.
                GlobalScope.launch(Dispatchers.Main) {
                    val user = try {
                        ChatUtil.awaitCurrentUser()
                    } catch (e: Throwable) {
                        null
                    }
                    user.apply {
                        // Add the agent details to the request
                        request.agentId = this?.mEmployeeId
                        request.agentName = this?.mNickName

                        // Only submit if we have a nick name.
                        if (this?.mNickName.isNullOrEmpty()) return@launch

                        reportListener?.submitReport(request, null)
                    }
                }
            }

            "LP_ON_CONVERSATION_RESUMED_INTENT_ACTION",
            "LP_ON_CONVERSATION_RESOLVED_INTENT_ACTION" -> {
                reportListener?.submitReport(request, null)
            }
        }
    }
}
