/*
 * Value type pairing a success flag with a byte array and an optional customer token, with
 * equality, hashing and text built from all three fields.
 */
package app.core;

import java.util.Arrays;

public final class SsiResult {
    public final byte[] bytes;
    public final boolean status;
    /**
     * Unlike the other fields this one is mutable, and equals and hashCode read it, so changing it
     * while the object sits in a hash-based collection leaves it under its old hash.
     */
    public byte[] customerToken;

    public SsiResult(final boolean status, final byte[] bytes, final byte[] customerToken) {
        this.status = status;
        this.bytes = bytes;
        this.customerToken = customerToken;
    }

    /**
     * Bit 2 of mask drops the array, and bit 1 has no effect. customerToken is always null from this
     * constructor.
     */
    public SsiResult(final boolean status, final byte[] bytes, final int mask) {
        this(status, (mask & 0x2) != 0x0 ? null : bytes, null);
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
        int tokenHash = 0;
        final int statusTerm = (status ? 1 : 0) * 31;
        final byte[] bytes = this.bytes;
        int hashCode;
        if (bytes == null) {
            hashCode = 0;
        } else {
            hashCode = Arrays.hashCode(bytes);
        }
        // Chains status, bytes, then token with factor 31, using array contents; e.g. status true
        // with both arrays null gives (31 + 0) * 31 + 0 = 961.
        final int statusAndBytesTerm = (statusTerm + hashCode) * 31;
        final byte[] customerToken = this.customerToken;
        if (customerToken != null) {
            tokenHash = Arrays.hashCode(customerToken);
        }
        return statusAndBytesTerm + tokenHash;
    }

    @Override
    public final String toString() {
        // Arrays.toString prints null for a missing array, so a result from the mask constructor
        // shows customerToken=null.
        return "SSIResult(status=" + this.status + ", bytes=" + Arrays.toString(this.bytes) + ", customerToken=" + Arrays.toString(this.customerToken) + ")";
    }
}
