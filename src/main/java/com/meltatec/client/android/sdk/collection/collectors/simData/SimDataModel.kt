package com.meltatec.client.android.sdk.collection.collectors.simData

import com.meltatec.android.commonsdk.collection.CollectorID
import com.meltatec.client.android.sdk.collection.StaticCollectionItem
import org.json.JSONArray

/**
 * The SIM's country and network codes, the number of SIMs and of active ones, and whether the
 * device would tell them; sent under the SimData collector's static field name.
 */
class SimDataModel(
        val simMCC: String,
        val simMNC: String,
        val simCount: Int,
        val simActiveCount: Int,
        val simInfoFetchedSuccessfully: Boolean) : StaticCollectionItem() {

    override fun toJSONArray(): JSONArray {
        val data = JSONArray()
        data.put(simMCC)
        data.put(simMNC)
        data.put(simCount)
        data.put(simActiveCount)
        data.put(simInfoFetchedSuccessfully)
        return buildStatic(CollectorID.SimData.getStaticFieldName(), data)
    }
}
