/*
 * Hands out one DataQueue per CollectorID. It creates the queue on first request and keeps it in
 * the shared concurrent map taken from QueueRegistry.
 */
package app.core

import com.meltatec.android.commonsdk.collection.CollectorID
import java.util.concurrent.ConcurrentMap

class DataQueueService(private val provider: CollectorRegistry, private val storage: QueueRegistry) {

    fun getCollector(collectorID: CollectorID): DataQueue {
        val creator: () -> DataQueue = { DataQueue() }
        val concurrentHashMap: ConcurrentMap<CollectorID, DataQueue> = this.storage.queues
        var computeIfAbsent = concurrentHashMap[collectorID]
        if (computeIfAbsent == null) {
            computeIfAbsent = creator()
            // Two racing callers may both build a queue, but putIfAbsent keeps only the first one
            // stored, and both callers return that one.
            val putIfAbsent = concurrentHashMap.putIfAbsent(collectorID, computeIfAbsent)
            if (putIfAbsent != null) {
                computeIfAbsent = putIfAbsent
            }
        }
        return computeIfAbsent!!
    }

}
