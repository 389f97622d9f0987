/*
 * Value type for an SSI failure carrying an optional SBGError and Exception, with equality,
 * hashing and text built from both fields.
 */
package app.core;

import com.dorrifen.banking.android.logon.model.SBGError;

public final class SsiFailure extends Failure.FeatureFailure {
    public final Exception exception;
    private final SBGError error;

    private SsiFailure(final SBGError error, final Exception exception) {
        this.error = error;
        this.exception = exception;
    }

    /**
     * Bit 1 of mask drops the error and bit 2 drops the exception; other bits are ignored.
     */
    public SsiFailure(final SBGError error, final Exception exception, final int mask) {
        this((mask & 0x1) != 0x0 ? null : error, (mask & 0x2) != 0x0 ? null : exception);
    }

    public SsiFailure() {
        // Mask 3 sets bits 1 and 2, so both fields end up null.
        this(null, null, 3);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof SsiFailure)) {
                return false;
            }
            final SsiFailure ssiFailure = (SsiFailure) o;
            if (!DebugLog.areEqual(this.error, ssiFailure.error)) {
                return false;
            }
            if (!DebugLog.areEqual(this.exception, ssiFailure.exception)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        final SBGError error = this.error;
        int exceptionHash = 0;
        // Combines as 31 * errorHash + exceptionHash with null counting as 0; e.g. an error
        // hashing to 2 with no exception gives 62.
        final int errorTerm = ((error == null) ? 0 : error.hashCode()) * 31;
        final Exception exception = this.exception;
        if (exception != null) {
            exceptionHash = exception.hashCode();
        }
        return errorTerm + exceptionHash;
    }

    @Override
    public final String toString() {
        return "SSIFailure(error=" + this.error + ", exception=" + this.exception + ")";
    }
}
