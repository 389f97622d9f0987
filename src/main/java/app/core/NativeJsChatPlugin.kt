/*
 * Bridges a WebView page to native chat: the page calls postMessage through the JavaScript
 * interface, which parses the request, starts chat, records analytics and acknowledges the page's
 * callback. Chat intents from ChatUtil come back through eventListener, which re-requests a token,
 * forwards them to the hosting activity when it implements ChatEventListener, or maps them to
 * ChatStatus events pushed into the page. The listener is removed when the given lifecycle reaches
 * ON_DESTROY.
 */
package app.core

import android.app.Activity
import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.dorrifen.banking.android.chat.base.domain.ChatMessage
import com.dorrifen.banking.android.chat.livechat.domain.LiveChatMessage
import com.dorrifen.banking.commons.CommonsRegistry

class NativeJsChatPlugin(private val webView: WebView, private val lifecycle: Lifecycle) : JsNativePlugin {

    private var listener: ChatEventsReceiver.ChatEventListener? = null
    /**
     * Last message started from the page; reused to request a fresh token when the old one
     * expires.
     */
    private var chatMessage: ChatMessage? = null
    private var statusProvider: IntentActionMapper? = null

    private val eventListener: ChatEventsReceiver.ChatEventListener = object : ChatEventsReceiver.ChatEventListener{
        override fun onChatEvent(intent: Intent?) {
            if (intent == null) return
            // Token-expiry, session-expiry and unread-count actions return early, skipping status
            // mapping and logging; the link-click action is forwarded and then falls through to
            // both.
            when (intent.action) {
                "LP_ON_TOKEN_EXPIRED_INTENT_ACTION" -> {
                    // With no message started yet, token expiry does nothing.
                    chatMessage?.let {
                        ChatUtil.currentMessage = it
                        ChatUtil.requestJwtForChat(
                            webView.context as Activity,
                            it, true
                        )
                    }
                    return
                }
                "lp_session_expired" -> {
                    listener?.onChatEvent(intent)
                    return
                }
                "ACTION_LP_UPDATE_NUM_UNREAD_MESSAGES_ACTION" -> {
                    listener?.onChatEvent(intent)
                    return
                }
                "LP_ON_STRUCTURED_CONTENT_LINK_CLICKED" -> {
                    listener?.onChatEvent(intent)
                }
            }
            // Intents the mapper does not translate (null) are not sent to the page.
            statusProvider?.let { provider ->
                provider.mapIntentToEvent(intent)?.also { eventData ->
                    sendToWeb("ChatStatus", eventData)
                }
            }
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.info(TAG, intent.action)
        }
    }

    init {
        // The host receives events only if the WebView's context implements the listener
        // interface.
        if (webView.context is ChatEventsReceiver.ChatEventListener) {
            listener = webView.context as ChatEventsReceiver.ChatEventListener?
        }
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                onLifecycleEvent(event)
            }
        })
        ChatUtil.addListener(eventListener)
        statusProvider = CommonsRegistry.INSTANCE.lookup(IntentActionMapper::class.java)
    }

    @JavascriptInterface
    fun postMessage(url: String?, callback: String?, messageId: String) {
        if (url == null) return
        chatMessage = ChatUtil.parseMessage(url)
        ChatUtil.startChat(webView.context as Activity, chatMessage!!)
        FullscreenAnalytics.trackClick(chatMessage as LiveChatMessage)
        ChatUtil.addListener(eventListener)

        // JavaScript-interface calls arrive off the UI thread, so the WebView is driven via post;
        // for callback "cb" and messageId "42" the script is javascript:cb('42', true);
        webView.post {
            val invokeCallback =
                String.format("javascript:%s('%s', %b);", callback, messageId, true)
            WebViewUtils.beforeLoadUrl(webView)
            webView.loadUrl(invokeCallback)
        }

    }

    override fun isAvailable(): Boolean {
        // Native chat defaults to enabled only on non-rooted devices; config can override it.
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo::class.java)
        }
        // E.g. on a rooted device the default is false, but a stored chat.native of true still
        // enables chat.
        val defaultEnabled = !AppInfoHolder.appInfo!!.isRooted()
        if (ConfigHolder.store == null) {
            ConfigHolder.store = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        return ConfigHolder.store!!.getBoolean("chat.native", defaultEnabled)
    }

    override fun getSupportedMethods(): List<String> {
        return listOf("NativeJSClient_showMessage")
    }

    private fun sendToWeb(eventName: String, data: String) {
        webView?.post {
            // For ("ChatStatus", "x") this loads
            // javascript:NativeJSInterface.sendMessageFromNative('ChatStatus', 'x');
            val dispatchMessage =
                String.format("javascript:NativeJSInterface.sendMessageFromNative('%s', '%s');", eventName, data)
            WebViewUtils.beforeLoadUrl(webView)
            webView.loadUrl(dispatchMessage)
        }
    }

    private fun onLifecycleEvent(event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_DESTROY ->{
                // Stops ChatUtil from holding this plugin's listener after the owner is destroyed.
                ChatUtil.removeListener(eventListener)
            }
            else -> { }
        }
    }

    companion object {
        private val TAG = "NativeJSClientChatPlugin"
    }

}
