package app.core;

public final class LptagRetryRunnable implements Runnable {
    private LptagTask$3 retryTrigger;
    public LptagRetryRunnable(LptagTask$3 retryTrigger) {
        this.retryTrigger = retryTrigger;
    }

    /**
     * Resends the same request object, so the original callback and its retry counter are reused.
     */
    @Override
    public final void run() { this.retryTrigger.this$0.lptagRequest.send(); }
}
