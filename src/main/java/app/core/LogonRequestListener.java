package app.core;

import android.content.Context;

/**
 * The device data request LogonActivity hands to the registered trust sources when it opens; the
 * data the sources give back for it (FingerprintData) is merged in order, the later one winning.
 */
public final class LogonRequestListener implements Merger {

    private final Context context;

    public LogonRequestListener(Context context) {
        this.context = context;
    }

    @Override
    public TrustedItem merge(TrustedItem previous, TrustedItem next) {
        return next != null ? next : previous;
    }

    @Override
    public boolean isCommutative() {
        return false;
    }
}
