package app.core;

/**
 * A piece of background work and what to do with its result: the job runs on the SDK's background
 * queue, then the callback, if one is set, gets the result on that same thread.
 */
public final class AsyncRequest<T> {

    public interface BackgroundJob<T> {
        T execute();
    }

    public interface AsyncCallback<T> {
        void onResult(T result);
    }

    public final BackgroundJob<T> job;
    /** Work attached to the request: it runs after the job, before the callback. */
    public Runnable task;
    public AsyncCallback<T> callback;

    public AsyncRequest(BackgroundJob<T> job) {
        this.job = job;
    }

    /**
     * Queues the job; it and the callback run later, on the background queue.
     */
    public final void execute() {
        DatabaseQueue.post(new AsyncRequestRunner(this));
    }

    /**
     * Runs the job on the calling thread and hands its result to the callback.
     */
    final void run() {
        T result = job.execute();
        if (task != null) {
            task.run();
        }
        AsyncCallback<T> callback = this.callback;
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
