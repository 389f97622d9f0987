package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * Resolves the final trust between two TrustRecords. If either is UNTRUSTED
 * then that takes precedence.
 */
public final class TrustRecordMerger implements Merger {

    @Override
    public final TrustedItem merge(TrustedItem _previous, TrustedItem _next) {
        TrustRecord prev = (TrustRecord) _previous;
        TrustRecord next = (TrustRecord) _next;

        TrustedItem result = null;

        // prev is kept unless it is null or next is UNTRUSTED, so once prev is non-null an
        // UNTRUSTED side always wins.
        if (null != prev && next.status != TrustStatus.UNTRUSTED) {
            result = prev;
        } else {
            result = next;
        }

        return result;
    }

    @Override
    public final boolean isCommutative() {
        return true;
    }
}
