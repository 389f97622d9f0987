package app.core;

import java.util.Arrays;

public final class SsiResult {
    public final byte[] bytes;
    public final boolean status;
    /**
     * customerToken is mutable and part of equals and hashCode, so changing it alters a result
     * already held in a hash-based collection.
     */
    public byte[] customerToken;

    public SsiResult(final boolean status, final byte[] bytes, final byte[] customerToken) {
        this.status = status;
        this.bytes = bytes;
        this.customerToken = customerToken;
    }

    /**
     * Bit 2 of n drops the array, and bit 1 has no effect. customerToken is always null from this
     * constructor.
     */
    public SsiResult(final boolean b, final byte[] array, final int n) {
        this(b, (n & 0x2) != 0x0 ? null : array, null);
    }

    @Override
    public final boolean equals(final Object o) {
        if (this != o) {
            if (!(o instanceof SsiResult)) {
                return false;
            }
            final SsiResult ssiResult = (SsiResult) o;
            if (this.status != ssiResult.status) {
                return false;
            }
            if (!DebugLog.areEqual(this.bytes, ssiResult.bytes)) {
                return false;
            }
            if (!DebugLog.areEqual(this.customerToken, ssiResult.customerToken)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        boolean status = this.status;
        int n = 0;
        final int n2 = (status ? 1 : 0) * 31;
        final byte[] bytes = this.bytes;
        int hashCode;
        if (bytes == null) {
            hashCode = 0;
        } else {
            hashCode = Arrays.hashCode(bytes);
        }
        // The result is (31 * status + bytes hash) * 31 + token hash; for status true and both
        // arrays null that is 961.
        final int n3 = (n2 + hashCode) * 31;
        final byte[] customerToken = this.customerToken;
        if (customerToken != null) {
            n = Arrays.hashCode(customerToken);
        }
        return n3 + n;
    }

    @Override
    public final String toString() {
        return "SSIResult(status=" + this.status + ", bytes=" + Arrays.toString(this.bytes) + ", customerToken=" + Arrays.toString(this.customerToken) + ")";
    }
}
