package app.core;

/**
 * Runs one AsyncRequest when the queue it was posted to gets to it.
 */
public final class AsyncRequestRunner implements Runnable {
    private final AsyncRequest<?> request;

    public AsyncRequestRunner(AsyncRequest<?> request) {
        this.request = request;
    }

    @Override
    public final void run() {
        request.run();
    }
}
