package app.core;

/**
 * A ThreadSafeCollector contribution held back (the last one, not forced) and handed in again
 * later, forced this time.
 */
final class ForwardingRunnable implements Runnable {
    private final ThreadSafeCollector.Contributor contributor;
    private final Object result;

    ForwardingRunnable(ThreadSafeCollector.Contributor contributor, Object result) {
        this.contributor = contributor;
        this.result = result;
    }

    @Override
    public final void run() {
        contributor.add(result, true);
    }
}
