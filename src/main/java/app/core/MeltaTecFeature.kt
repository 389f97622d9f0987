package app.core

import android.app.Application
import com.dorrifen.banking.commons.CommonsRegistry

/**
 * Whether the MeltaTec behavioural SDK runs: the config switch "meltatec.enabled", off when absent.
 * As a module it supplies the MeltaTecWebViewClient plug-in, active under the same switch.
 */
class MeltaTecFeature(application: Application) : Module<Any, String> {

    private val plugins: MutableList<Component> = mutableListOf(MeltaTecWebViewClient(application))

    override fun isActive(): Boolean = Helper.isMeltaTecEnabled()

    override fun getComponents(): List<Component> = plugins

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
