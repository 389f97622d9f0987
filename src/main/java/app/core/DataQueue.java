/*
 * Thread-safe FIFO of collected records. Every method locks on the queue instance, and a nonzero
 * maxSize caps the length by dropping the oldest entries. drain hands over a snapshot and empties
 * the queue in one locked step.
 */
package app.core;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public final class DataQueue {
    public final LinkedList<CollectedData> items;
    public int maxSize;

    public DataQueue() {
        this((byte) 0);
    }

    public DataQueue(byte marker) {
        // Leads to maxSize 0, which the trimming loops treat as no limit.
        this(0);
    }

    public DataQueue(int maxSize) {
        this.maxSize = maxSize;
        this.items = new LinkedList();
    }

    /** Returns a copy of all queued items and empties the queue. */
    public final List<CollectedData> drain() {
        List<CollectedData> list;
        synchronized (this) {
            // The copy is made inside the lock along with clear, so no item added by another
            // thread falls between the snapshot and the clear.
            list = kotlin.collections.CollectionsKt.toList(items);
            items.clear();
        }
        return list;
    }

    /** Adds an item, dropping the oldest ones while a non-zero maxSize is exceeded. */
    public final boolean add(CollectedData data) {
        boolean added;
        synchronized (this) {
            added = items.add(data);
            // For example, with maxSize 3 and three items queued, adding a fourth removes the
            // head, which leaves the three newest.
            while (maxSize != 0 && size() > maxSize) {
                items.remove();
            }
        }
        return added;
    }

    public final boolean isEmpty() {
        boolean empty;
        synchronized (this) {
            // size() locks the same monitor again; Java monitors are reentrant, so this nested
            // lock cannot deadlock.
            empty = size() == 0;
        }
        return empty;
    }

    public final int size() {
        int size;
        synchronized (this) {
            size = items.size();
        }
        return size;
    }

    public final int getMaxSize() {
        int max;
        synchronized (this) {
            max = this.maxSize;
        }
        return max;
    }

    public final Collection<CollectedData> getItems() {
        LinkedList<CollectedData> current;
        synchronized (this) {
            // Returns the live list, not a copy, so callers that change it must synchronize on
            // this queue.
            current = this.items;
        }
        return current;
    }
}
