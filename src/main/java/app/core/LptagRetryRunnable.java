/*
 * Resends the LptagTask's current request object, so each retry reuses the same callback and retry
 * counter.
 */
package app.core;

public final class LptagRetryRunnable implements Runnable {
    private LptagTask retryTrigger;
    public LptagRetryRunnable(LptagTask retryTrigger) {
        this.retryTrigger = retryTrigger;
    }

    @Override
    public final void run() { this.retryTrigger.lptagRequest.send(); }
}
