/*
 * Fixed pool of three threads whose work queue is a priority queue, so waiting tasks run in
 * priority order rather than arrival order. submit wraps each task in a PriorityFutureTask, and
 * that wrapper's compareTo supplies the order.
 */
package app.core;

import com.evdedex.infra.utils.picasso.Picasso;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Executor that runs tasks by priority, and tasks of equal priority by sequence.
 */
public final class PicassoExecutor extends ThreadPoolExecutor {
    public PicassoExecutor() {
        super(3, 3, 0, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(),
                new PicassoUtils.PriorityThreadFactory());
    }

    @Override public final Future<?> submit(Runnable task) {
        // The cast throws ClassCastException if the task is not a PriorityTask.
        PriorityFutureTask ftask = new PriorityFutureTask((PriorityTask) task);
        execute(ftask);
        return ftask;
    }

    static final class PriorityFutureTask extends FutureTask<PriorityTask> implements Comparable<PriorityFutureTask> {
        private final PriorityTask request;

        PriorityFutureTask(PriorityTask request) {
            super(request, null);
            this.request = request;
        }

        @Override public final int compareTo(PriorityFutureTask other) {
            Picasso.Priority p1 = this.request.priority;
            Picasso.Priority p2 = other.request.priority;

            // A higher priority ordinal sorts first. On equal priority the lower sequence goes
            // first: sequences 4 and 7 give -3, so 4 runs before 7.
            return p1 == p2 ? this.request.sequence - other.request.sequence : p2.ordinal() - p1.ordinal();
        }
    }
}
