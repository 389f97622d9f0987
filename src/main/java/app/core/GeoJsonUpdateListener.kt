/*
 * Logs the outcome of remote GeoJSON updates reported by a GeoStatusSource. registerListener adds
 * this object as a listener from a coroutine in the given scope. After that, onStatus turns
 * UPDATED, IGNORED and FAILED into info log lines and ignores null or any other status.
 */
package app.core

import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.commons.geojson.event.GeoJsonStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GeoJsonUpdateListener @Inject constructor(private val repository: GeoStatusSource) : GeoStatusListener {

    private val TAG = "GeoJsonUpdater"

    // Registers this listener with the repository from a coroutine
    fun registerListener(scope: CoroutineScope) {
        scope.launch {
            this@GeoJsonUpdateListener.repository.addListener(this@GeoJsonUpdateListener)
        }
    }

    override fun onStatus(status: GeoJsonStatus?) {

        when (status) {

            GeoJsonStatus.UPDATED -> info(TAG, "GeoJson has been updated remotely")

            GeoJsonStatus.IGNORED -> info(TAG, "GeoJson is already up to date, hence ignored")

            GeoJsonStatus.FAILED -> info(TAG, "GeoJson update failed")

            else -> {
                // no-op
            }
        }
    }

    private fun info(tag: String, message: String) {
        // Fetches the logger once and keeps it in LoggerHolder, shared with ContactPickerActivity.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.info(tag, message)
    }
}
