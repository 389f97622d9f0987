/*
 * Stateless helpers that split an operator code into MCC and MNC, classify SIM counts into a
 * SimType and assemble a SimDataModel.
 */
package com.meltatec.client.android.sdk.collection.collectors.simData

internal class SimService {

    fun buildSimDataModel(
            simMCC: String,
            simMNC: String,
            simCount: Int,
            simActiveCount: Int,
            simInfoFetchedSuccessfully: Boolean = true): SimDataModel =
            SimDataModel(simMCC,simMNC,simCount,simActiveCount,simInfoFetchedSuccessfully)

    /**
     * Null or empty gives -1; otherwise the first three characters are parsed, e.g. "310260" gives
     * 310.
     */
    fun getMcc(operatorCode: String? ): Int {
        return if (!operatorCode.isNullOrEmpty()) {
            val mccSubString = operatorCode.substring(0, 3)
            mccSubString.toInt()
        } else {
            -1
        }
    }


    /**
     * Parses everything after index 3, so "310260" gives 260 and "31001" gives 1.
     */
    fun getMnc(operatorCode: String? ): Int {
        return if (!operatorCode.isNullOrEmpty()) {
            val mccSubString = operatorCode.substring(3)
            mccSubString.toInt()
        } else {
            -1
        }
    }


    /**
     * First match wins: 2 of 2 active is all-active, so double-active only fits three SIMs; counts
     * above three reach else.
     */
    fun getSimCardType(simCount: Int, simActiveCount: Int): SimType = when {
        simCount == 0 -> SimType.NO_SIM
        simCount == 1 && simActiveCount == 0 -> SimType.SINGLE_SIM_INACTIVE
        simCount == 1   -> SimType.SINGLE_SIM_ACTIVE
        simCount in 2..3 && simCount == simActiveCount -> SimType.MULTI_SIM_ALL_ACTIVE
        simCount in 2..3 && simActiveCount == 0 -> SimType.MULTI_SIM_INACTIVE
        simCount in 2..3 && simActiveCount == 1 -> SimType.MULTI_SIM_SINGLE_ACTIVE
        simCount in 2..3 && simActiveCount == 2 -> SimType.MULTI_SIM_DOUBLE_ACTIVE
        else -> SimType.MULTI_SIM_NOT_SUPPORTED
    }
}
