package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * Collects the results of one trust-check run: the device is trusted unless a result came back
 * UNTRUSTED. finishChecks runs once every request has been answered.
 */
public abstract class TrustCheckBase implements ResultListener<TrustedItem<?>> {

    private volatile boolean untrusted;
    private volatile int results;

    @Override
    public void onResult(TrustedItem<?> result) {
        processResult(result);
    }

    @Override
    public final void onComplete() {
        finishChecks();
    }

    /**
     * Records the verdict of one result.
     */
    public void processResult(TrustedItem<?> result) {
        results++;
        if (statusOf(result) == TrustStatus.UNTRUSTED) {
            untrusted = true;
        }
    }

    public void finishChecks() {
    }

    public boolean isTrusted() {
        return !untrusted;
    }

    /**
     * How many results this run has processed.
     */
    public int getResultCount() {
        return results;
    }

    private static TrustStatus statusOf(TrustedItem<?> item) {
        if (item instanceof TrustCheck.StatusItem) {
            return ((TrustCheck.StatusItem) item).status;
        }
        if (item instanceof TrustRecord) {
            return ((TrustRecord) item).status;
        }
        if (item instanceof TrustHolder) {
            return ((TrustHolder) item).status;
        }
        if (item instanceof TrustEntry) {
            return ((TrustEntry) item).status;
        }
        return TrustStatus.UNKNOWN;
    }
}
