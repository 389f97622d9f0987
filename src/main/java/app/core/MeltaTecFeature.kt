package app.core

import com.dorrifen.banking.commons.CommonsRegistry

/**
 * Whether the MeltaTec behavioural SDK runs: the config switch "meltatec.enabled", off when absent.
 */
class MeltaTecFeature {

    object Helper {
        @JvmStatic
        fun isMeltaTecEnabled(): Boolean {
            val config = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java) ?: return false
            return config.getBoolean("meltatec.enabled", false)
        }
    }

    companion object {
        fun isMeltaTecEnabled(): Boolean = Helper.isMeltaTecEnabled()
    }
}
