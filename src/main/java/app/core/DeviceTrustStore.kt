/*
 * Keeps the last DeviceTrustLevel as a JSON DeviceTrustResponse under PREF_DEVICE_TRUST_DATA and
 * reports whether a new level differs. updateTrustLevel compares trustHash values only. On a
 * mismatch it writes the new response and calls block with true; otherwise it calls block with
 * false and leaves the preference alone.
 */
package app.core

import com.fasterxml.jackson.databind.ObjectMapper
import com.dorrifen.banking.android.wbc.trust.response.DeviceTrustLevel
import com.dorrifen.banking.android.wbc.trust.response.DeviceTrustResponse
import com.dorrifen.banking.android.wbc.trust.util.Keys
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.commons.store.Key

class DeviceTrustStore {
    companion object {
        @JvmStatic
        fun updateTrustLevel(
            deviceTrustLevel: DeviceTrustLevel,
            block: (Boolean) -> Unit,
        ) {
            val key: Key<*> = Keys.PREF_DEVICE_TRUST_DATA

            if (PreferencesHolder.instance == null) {
                PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            // With no stored string or no trustLevel the hash is null, so a non-null incoming hash
            // counts as a change; stored text that ObjectMapper cannot parse throws before block
            // is called.
            val storedHash = PreferencesHolder.instance!!.getString(key)?.run {
                ObjectMapper().readValue(this, DeviceTrustResponse::class.java)
            }?.run {
                this.trustLevel?.trustHash
            }
            // Nothing to do if trust level is the same
            if (storedHash != deviceTrustLevel.trustHash) {
                // Save the new trust level
                val device = DeviceTrustResponse(deviceTrustLevel)
                // The whole level is serialized, not just its hash, so the next call can read
                // trustLevel back.
                val serialized = ObjectMapper().writeValueAsString(device)
                if (PreferencesHolder.instance == null) {
                    PreferencesHolder.instance = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                }
                PreferencesHolder.instance!!.putString(key, serialized)
                block.invoke(true)
                return
            }
            block.invoke(false)
        }
    }
}
