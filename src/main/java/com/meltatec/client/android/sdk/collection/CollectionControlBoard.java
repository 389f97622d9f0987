/*
 * Keeps the set of collector IDs that are still awaiting collection; adding the same ID twice
 * leaves a single entry.
 */
package com.meltatec.client.android.sdk.collection;

import com.meltatec.android.commonsdk.collection.CollectorID;

import java.util.Collection;
import java.util.HashSet;

import kotlin.collections.CollectionsKt;

/**
 * Tracks collectors whose collection is still pending.
 */
public final class CollectionControlBoard {

    private final HashSet<CollectorID> pendingCollection = new HashSet<CollectorID>();

    public final Collection<CollectorID> getPending(){
        // Returns a new list copied from the set, so callers cannot change the board through it,
        // and its order is not defined.
        return CollectionsKt.toList(pendingCollection);
    }



    public final void markCompleted(CollectorID parameter) {
        pendingCollection.remove(parameter);
    }

    public final void markPending(CollectorID parameter) {
        pendingCollection.add(parameter);
    }

    /**
     * Does the same removal as markCompleted; removing an ID that is not pending has no effect.
     */
    public final void unregister(CollectorID parameter){
        pendingCollection.remove(parameter);
    }


}
