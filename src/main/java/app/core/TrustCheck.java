package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * A single device check as a request: the items it gets are merged so that an UNTRUSTED answer
 * from any source wins.
 */
public abstract class TrustCheck implements Merger {

    @Override
    public final TrustedItem merge(TrustedItem previous, TrustedItem next) {
        if (previous == null || next == null) {
            return previous == null ? next : previous;
        }
        return statusOf(next) == TrustStatus.UNTRUSTED ? next : previous;
    }

    @Override
    public final boolean isCommutative() {
        return true;
    }

    static TrustStatus statusOf(TrustedItem item) {
        return item instanceof StatusItem ? ((StatusItem) item).status : TrustStatus.UNKNOWN;
    }

    /**
     * A check result that carries its verdict.
     */
    public abstract static class StatusItem extends TrustedItemBase {
        public TrustStatus status = TrustStatus.UNKNOWN;

        protected StatusItem(TrustStatus status) {
            this.status = status;
        }
    }
}
