/*
 * Builds a single SimDataModel from TelephonyManager's SIM state and operator string, with the
 * codes parsed by SimService.
 */
package com.meltatec.client.android.sdk.collection.collectors.simData

import android.content.Context
import android.telephony.TelephonyManager
import com.meltatec.client.android.sdk.core.ApplicationCache

/** The SIM data of a single-SIM device, read from its TelephonyManager. */
internal class SingleSimService(private val applicationCache: ApplicationCache, private val simService: SimService) {

    fun collectSimDataModel(): SimDataModel {
        // With no TelephonyManager, the result has empty codes, zero counts and false.
        val telephony = applicationCache.get().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                ?: return simService.buildSimDataModel("", "", 0, 0, false)
        // Any state other than ABSENT or UNKNOWN counts as present. PIN_REQUIRED, for example,
        // gives a count of 1 but an active count of 0, because only READY counts as active.
        val present = telephony.simState != TelephonyManager.SIM_STATE_ABSENT && telephony.simState != TelephonyManager.SIM_STATE_UNKNOWN
        val operator = telephony.simOperator
        val mcc = simService.getMcc(operator)
        val mnc = simService.getMnc(operator)
        // SimService signals an unreadable code with a negative value, and that value is sent as
        // an empty string.
        return simService.buildSimDataModel(
                if (mcc < 0) "" else mcc.toString(),
                if (mnc < 0) "" else mnc.toString(),
                if (present) 1 else 0,
                if (telephony.simState == TelephonyManager.SIM_STATE_READY) 1 else 0)
    }
}
