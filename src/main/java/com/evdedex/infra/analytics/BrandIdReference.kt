/*
 * Bound, mutable property reference to AnalyticsService.brandId, which lets callers read and write
 * that property through the kotlin.jvm.internal reference API.
 */
package com.evdedex.infra.analytics

import app.core.AnalyticsService
import kotlin.jvm.internal.MutablePropertyReference0

internal class BrandIdReference(receiver: AnalyticsService) : MutablePropertyReference0(receiver) {
    override fun get() = (receiver as AnalyticsService).brandId
    /**
     * A value that is not a String fails the cast with ClassCastException, so only strings can be
     * stored.
     */
    override fun set(value: Any?) { (receiver as AnalyticsService).brandId = value as String }
    override fun getName() = "brandId"
    override fun getOwner() = AnalyticsService::class
    override fun getSignature() = "getBrandId()Ljava/lang/String;"
}
