package app.core

import android.content.Context
import com.dorrifen.banking.android.chat.base.ChatType
import com.evdedex.infra.Infra

/**
 * The chat SDK's start as the conversation screen calls it: Infra initialises on its own queue
 * for the brand's consumer, then InitBrandTask sets up the messaging manager with the app's
 * LiveChatInitAttributes (ChatConfigProviderImpl builds them, as it does for LiveChatHandler),
 * then the caller's callback hears onComplete; a failed start reaches its onError.
 */
class SdkManager private constructor() {

    fun initialize(context: Context, params: ConnectParams) {
        val session = ChatUtil.sessionState?.createSession(ChatType.LIVE_PERSON) as ChatSessionImpl?
        // The account the consumer manager restores its session for is the brand's.
        val consumer = Participant(params.brandId ?: "", null, null)
        consumer.hostVersion = SDK_VERSION
        val manager = AppController.getInstance().messagingManager
        Infra.instance.init(context, consumer, InitBrandTask(manager, object : AbstractTask() {
            override fun execute() {
                params.callback.onComplete()
            }

            override fun createNoOpCallback(): CompletionCallback = params.callback
        }, context, session?.attributes))
    }

    companion object {
        /** The SDK's version, the one AnalyticsService reports as sdkVersion. */
        const val SDK_VERSION = "5.5.0"

        private val instance = SdkManager()

        @JvmStatic
        fun getInstance(): SdkManager = instance
    }
}
