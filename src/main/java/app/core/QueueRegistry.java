/*
 * Maps each CollectorID to its DataQueue; the map is visible only inside this package.
 */
package app.core;

import com.meltatec.android.commonsdk.collection.CollectorID;

import java.util.concurrent.ConcurrentHashMap;

public final class QueueRegistry {

    final ConcurrentHashMap<CollectorID, DataQueue> queues = new ConcurrentHashMap();
}
