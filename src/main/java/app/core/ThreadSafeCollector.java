/*
 * Gathers one result from each of several contributors and hands the list to the callback once
 * pendingCount reaches zero. pendingCount is public and has to be set to the number of
 * contributors before any of them adds.
 */
package app.core;

import com.evdedex.infra.Infra;

import java.util.ArrayList;

public final class ThreadSafeCollector<T> {
    public int pendingCount = 0;
    ArrayList<T> results;
    final CompletionCallback<T> callback;
    boolean completed;

    public ThreadSafeCollector(CompletionCallback<T> callback) {
        this.callback = callback;
        this.results = new ArrayList<>();
        this.completed = false;
    }

    public interface CompletionCallback<T> {
        void onComplete(ArrayList<T> results);
    }

    public final class Contributor {
        private ThreadSafeCollector collector;
        private boolean added;

        Contributor() {
            this.collector = ThreadSafeCollector.this;
            this.added = false;
        }

        /**
         * The marker argument is ignored.
         */
        public Contributor(byte marker) {
            this();
        }

        /**
         * Each Contributor adds at most once. Example: with pendingCount 2, the first add drops it
         * to 1. An unforced second add posts a ForwardingRunnable with its result after 100 ms,
         * while a forced one drops the count to 0 and calls onComplete with both results.
         */
        public final void add(T result, boolean force) {
            boolean completed = this.collector.completed;
            if (!this.added) {
                if (this.collector.pendingCount != 1 || force) {
                    this.added = true;
                    this.collector.results.add(result);
                    this.collector.pendingCount--;
                    if (this.collector.pendingCount == 0) {
                        this.collector.callback.onComplete(this.collector.results);
                        return;
                    }
                    return;
                }
                // The last contribution is retried later unless it is forced
                Infra.instance.getApplicationHandler().postDelayed(new ForwardingRunnable(this, result), 100);
            }
        }
    }
}
