package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * TrustedItem implementation that expresses trust as an enum value.
 */
public final class TrustHolder extends TrustedItemBase {

    /**
     * Starts as UNKNOWN; TrustHolderMerger treats only UNTRUSTED specially.
     */
    public TrustStatus status = TrustStatus.UNKNOWN;
}
