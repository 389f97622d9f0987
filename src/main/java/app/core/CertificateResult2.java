package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * Verdict of the pinned signing-certificate check (PinnedCertCheck).
 */
public final class CertificateResult2 extends TrustCheck.StatusItem {
    public CertificateResult2(TrustStatus status) {
        super(status);
    }
}
