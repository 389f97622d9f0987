package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * Verdict of the pinned signing-certificate check (PinnedCertCheck).
 */
public final class PinnedCertResult extends TrustCheck.StatusItem {
    public PinnedCertResult(TrustStatus status) {
        super(status);
    }
}
