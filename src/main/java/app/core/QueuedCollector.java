/*
 * Collector that gathers records into its own DataQueue, found through DataQueueService by
 * collector ID, and hands them out when collect is called. Subclasses supply start and stop. The
 * isStarted flag lets startIfNotStarted skip start, but it changes only through setStarted.
 */
package app.core;

import com.meltatec.android.commonsdk.collection.ConfigKeys;

import java.util.Collection;

public abstract class QueuedCollector<TModel extends CollectedData> extends Collector {

    private final DataQueue getDataQueue() {
        // The queue is looked up again on every call rather than cached in a field.
        return this.dataQueueService.getCollector(getCollectorID());
    }

    private boolean isStarted;

    public final void addToQueue(Collection<? extends TModel> items) {
        DataQueue queue = getDataQueue();
        synchronized (queue) {
            // addAll and the trim happen under one lock on the queue, so other threads never see
            // the queue over its limit.
            queue.items.addAll(items);
            // Drop the oldest entries while a size limit is set and exceeded.
            while (queue.maxSize != 0 && queue.size() > queue.maxSize) {
                queue.items.remove();
            }
        }
    }

    public final void startIfNotStarted() {
        // isStarted changes only through setStarted, so each call runs start again until some code
        // sets the flag to true.
        if (!this.isStarted) {
            this.start();
        }

    }

    public final void restart() {
        // stop always runs before start, even if the collector was never started.
        this.stop();
        this.start();
    }

    public final void addToQueue(TModel item) {
        this.getDataQueue().add(item);
    }

    @Override
    public Collection<CollectedData> collect() {
        // Returns null, not an empty collection, when nothing is queued. The emptiness check and
        // drain take the lock separately, so items added between them are drained as well.
        return this.getDataQueue().isEmpty() ? null : this.getDataQueue().drain();
    }

    @Override
    public abstract ConfigKeys getConfigKey();

    public abstract void stop();

    public abstract void start();

    public QueuedCollector(DataQueueService dataQueueService) {
        super();
        this.dataQueueService = dataQueueService;
    }

    public final boolean isStarted() {
        return this.isStarted;
    }

    public final void setStarted(boolean isStarted) {
        this.isStarted = isStarted;
    }

    private final DataQueueService dataQueueService;
}
