package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * TrustedItem implementation that expresses trust as an enum value.
 */
public final class TrustEntry extends TrustedItemBase {

    /**
     * Starts as UNKNOWN; TrustEntryMerger treats only UNTRUSTED specially.
     */
    public TrustStatus status = TrustStatus.UNKNOWN;
}
