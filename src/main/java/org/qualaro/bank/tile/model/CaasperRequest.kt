/*
 * Immutable nested data classes that make up a request body: one data object holds the app
 * identity (wmi), an optional params value and a list of locations, each with its own context.
 */
package org.qualaro.bank.tile.model

class CaasperRequest {
    data class CaasperRequestData(
        val data: Data
    )

    data class Data(
        val wmi: Wmi,
        val params: Params,
        val locationList: List<LocationList>
    )

    data class Wmi(
        val appName: String,
        val brand: String,
        val pageName: String
    )

    data class Params(
        val value: String?
    )

    data class LocationList(
        val context: Context,
        val locationId: String,
        val mbox: String
    )

    data class Context(
        val locationId: String
    )
}
