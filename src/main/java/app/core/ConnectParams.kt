package app.core

/**
 * What the conversation screen hands SdkManager.initialize: the brand it opens and the callback
 * told once the chat SDK is ready (onComplete) or failed to start (onError).
 */
class ConnectParams(@JvmField val callback: CompletionCallback, @JvmField val brandId: String?)
