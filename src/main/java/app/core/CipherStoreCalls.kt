package app.core

import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * CipherStore is declared in Java, so Kotlin sees its Continuation-taking operations as plain
 * two-argument methods. These are the suspend calls Kotlin callers write, each handing its own
 * continuation to the store.
 */

suspend fun CipherStore.runWithCipher(handler: (ByteArray?) -> Unit): Unit =
    suspendCoroutineUninterceptedOrReturn { runWithCipher(handler, it) }

suspend fun CipherStore.runWithKey(handler: (ByteArray?) -> Unit): Unit =
    suspendCoroutineUninterceptedOrReturn { runWithKey(handler, it) }

suspend fun CipherStore.runSecure(handler: (ByteArray?) -> Unit): Unit =
    suspendCoroutineUninterceptedOrReturn { runSecure(handler, it) }

suspend fun CipherStore.decryptBytes(data: ByteArray): Unit =
    suspendCoroutineUninterceptedOrReturn { decryptBytes(data, it) }

suspend fun CipherStore.wrapData(data: ByteArray): Unit =
    suspendCoroutineUninterceptedOrReturn { wrapData(data, it) }

suspend fun CipherStore.unwrapData(data: ByteArray): Unit =
    suspendCoroutineUninterceptedOrReturn { unwrapData(data, it) }
