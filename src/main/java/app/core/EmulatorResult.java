package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * Verdict of the emulator check (RootCheck).
 */
public final class EmulatorResult extends TrustCheck.StatusItem {
    public EmulatorResult(TrustStatus status) {
        super(status);
    }
}
