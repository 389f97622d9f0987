/*
 * Plugs SIM data collection into the single-item collector framework: ID, friendly name and config
 * key are constants, and each run delegates to the injected SingleSimService.
 */
package com.meltatec.client.android.sdk.collection.collectors.simData

import app.core.SingleItemCollector
import com.meltatec.android.commonsdk.collection.CollectorID
import com.meltatec.android.commonsdk.collection.ConfigKeys
import com.meltatec.client.android.sdk.collection.StaticCollectionItem

internal class SimDataCollector( private val singleSimService:SingleSimService): SingleItemCollector<StaticCollectionItem>() {
    override fun getCollectorID(): CollectorID = CollectorID.SimData

    override fun getFriendlyName(): String = "sim_data"

    /**
     * Nothing is cached here, so every run calls the service again.
     */
    override fun runCollection(): SimDataModel = singleSimService.collectSimDataModel()

    override fun getConfigKey(): ConfigKeys = ConfigKeys.enableSimDataFeature
}
