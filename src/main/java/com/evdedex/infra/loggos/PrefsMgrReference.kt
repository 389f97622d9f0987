/*
 * Bound, mutable property reference to Loggos.prefsMgr, so that the preference manager can be read
 * and replaced through the reference API.
 */
package com.evdedex.infra.loggos

import app.core.Loggos
import app.core.PreferenceManager
import kotlin.jvm.internal.MutablePropertyReference0

/**
 * The receiver is fixed at construction, so every get and set acts on that one Loggos instance.
 */
internal class PrefsMgrReference(receiver: Loggos) : MutablePropertyReference0(receiver) {
    override fun get() = (receiver as Loggos).prefsMgr
    /**
     * Only a PreferenceManager passes this cast; any other value throws ClassCastException.
     */
    override fun set(value: Any?) { (receiver as Loggos).prefsMgr = value as PreferenceManager }
    override fun getName() = "prefsMgr"
    override fun getOwner() = Loggos::class
    override fun getSignature() = "getPrefsMgr()Lcom/evdedex/infra/managers/PreferenceManager;"
}
