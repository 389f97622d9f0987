/*
 * Recycles event-and-subscription wrappers through a static pool guarded by synchronized blocks.
 * obtain reuses the most recently recycled wrapper or creates a new one, and recycle clears a
 * wrapper and returns it to the pool.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

final class PooledEvent {
    private static final List<PooledEvent> pool = new ArrayList<>();
    Object event;
    SubscriberRecord subscription;
    /**
     * Links wrappers into a chain; reset to null by both obtain and recycle.
     */
    PooledEvent next;

    private PooledEvent(Object event, SubscriberRecord subscription) {
        this.event = event;
        this.subscription = subscription;
    }

    static PooledEvent obtain(SubscriberRecord subscription, Object event) {
        synchronized (pool) {
            int size = pool.size();
            if (size > 0) {
                PooledEvent eventObj = pool.remove(size - 1);
                eventObj.event = event;
                eventObj.subscription = subscription;
                eventObj.next = null;
                return eventObj;
            }
        }

        return new PooledEvent(event, subscription);
    }

    static void recycle(PooledEvent event) {
        // Cleared before pooling so idle wrappers hold no event or subscriber; a caller must not
        // use a wrapper after recycling it.
        event.event = null;
        event.subscription = null;
        event.next = null;
        synchronized (pool) {
            // Once 10000 wrappers are pooled, further ones are dropped for garbage collection.
            int maxPoolSize = 10000;
            if (pool.size() < maxPoolSize) {
                pool.add(event);
            }

        }
    }

}
