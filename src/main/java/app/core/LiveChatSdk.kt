package app.core

/**
 * The chat SDK's entry point under the name ChatUtil calls it by. The SDK hands the agent details
 * of the open conversation to ConversationEventNotifier.onMessageReceived, which keeps them here;
 * getAgentDetails answers with the last details kept, null before any.
 */
object LiveChatSdk {

    @Volatile
    @JvmField
    var agentDetails: AgentDetails? = null

    fun getAgentDetails(callback: Callback<Any?, Throwable>) {
        callback.onSuccess(agentDetails)
    }
}
