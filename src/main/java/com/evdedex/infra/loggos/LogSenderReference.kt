/*
 * Bound, mutable property reference to Loggos.logSender, so that the uploader can be read and
 * swapped through the reference API.
 */
package com.evdedex.infra.loggos

import app.core.Loggos
import app.core.LoggosUploader
import kotlin.jvm.internal.MutablePropertyReference0

internal class LogSenderReference(receiver: Loggos) : MutablePropertyReference0(receiver) {
    override fun get() = (receiver as Loggos).logSender
    /**
     * Only a LoggosUploader passes this cast; any other value throws ClassCastException.
     */
    override fun set(value: Any?) { (receiver as Loggos).logSender = value as LoggosUploader }
    override fun getName() = "logSender"
    override fun getOwner() = Loggos::class
    override fun getSignature() = "getLogSender()Lcom/evdedex/infra/loggos/LoggosUploader;"
}
