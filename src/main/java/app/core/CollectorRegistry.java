/*
 * Maps each CollectorID to its Collector in a concurrent map, so threads can register and look up
 * collectors without outside locking.
 */
package app.core;

import com.meltatec.android.commonsdk.collection.CollectorID;

import java.util.concurrent.ConcurrentHashMap;

public final class CollectorRegistry {

    public final ConcurrentHashMap<CollectorID, Collector> collectors = new ConcurrentHashMap();
}
