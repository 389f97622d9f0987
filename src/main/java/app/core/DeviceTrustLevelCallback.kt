/*
 * Function object that forwards each DeviceTrustLevel, with its Boolean listener, to
 * DeviceTrustStore.updateTrustLevel.
 */
package app.core

import com.dorrifen.banking.android.wbc.trust.response.DeviceTrustLevel

class DeviceTrustLevelCallback(private val block: (Boolean) -> Unit) :
    (DeviceTrustLevel) -> Unit {

    override fun invoke(p1: DeviceTrustLevel) {
        DeviceTrustStore.updateTrustLevel(p1, block)
    }
}
