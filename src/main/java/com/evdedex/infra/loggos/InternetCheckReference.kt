/*
 * Bound, mutable property reference to Loggos.internetCheck, so that the stored function can be
 * read and replaced through the reference API.
 */
package com.evdedex.infra.loggos

import app.core.Loggos
import kotlin.jvm.internal.MutablePropertyReference0

internal class InternetCheckReference(receiver: Loggos) : MutablePropertyReference0(receiver) {
    override fun get() = (receiver as Loggos).internetCheck
    /**
     * The cast accepts any Function0 whatever its return type; any other value throws
     * ClassCastException.
     */
    override fun set(value: Any?) { (receiver as Loggos).internetCheck = value as Function0<*> }
    override fun getName() = "internetCheck"
    override fun getOwner() = Loggos::class
    override fun getSignature() = "getInternetCheck()Lkotlin/jvm/functions/Function0;"
}
