package app.core;

/**
 * Hands the total of the push service's unread counts to the request's callback (posted on the
 * main thread).
 */
public final class UnreadCountNotifier implements Runnable {
    private final UnreadCountRequest request;
    private final int total;

    public UnreadCountNotifier(UnreadCountRequest request, int total) {
        this.request = request;
        this.total = total;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void run() {
        request.callback.onSuccess(total);
    }
}
