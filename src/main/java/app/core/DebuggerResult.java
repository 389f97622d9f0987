package app.core;

import com.dorrifen.banking.android.wbc.trust.TrustStatus;

/**
 * Verdict of the debugger check (DebuggerCheck).
 */
public final class DebuggerResult extends TrustCheck.StatusItem {
    public DebuggerResult(TrustStatus status) {
        super(status);
    }
}
