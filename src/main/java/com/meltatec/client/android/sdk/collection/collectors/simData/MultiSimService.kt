package com.meltatec.client.android.sdk.collection.collectors.simData

import android.content.Context
import android.telephony.SubscriptionManager
import com.meltatec.client.android.sdk.core.ApplicationCache

/**
 * The SIM data of each active subscription and the device's SIM set-up. Without the phone-state
 * permission no subscription can be read, and the data says so.
 */
internal class MultiSimService(private val applicationCache: ApplicationCache, private val simService: SimService) {

    fun collectMultiSimDataModel(): MultiSimDataModel {
        val context = applicationCache.get()
        val subscriptions = context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager?
        val active = try {
            subscriptions?.activeSubscriptionInfoList ?: emptyList()
        } catch (e: SecurityException) {
            return MultiSimDataModel(SimType.MULTI_SIM_NOT_SUPPORTED,
                    listOf(simService.buildSimDataModel("", "", 0, 0, false)))
        }
        val slots = subscriptions?.activeSubscriptionInfoCountMax ?: 0
        val list = active.map {
            simService.buildSimDataModel(it.mccString ?: "", it.mncString ?: "", slots, active.size)
        }
        return MultiSimDataModel(simService.getSimCardType(maxOf(slots, active.size), active.size), list)
    }
}
