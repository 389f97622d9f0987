package app.core;

import java.util.Arrays;

/**
 * Key wrapping a byte array, compared by content.
 *
 */
@SuppressWarnings("unused")
public final class ByteArrayKey {

    /**
     * the underlying byte array.
     */
    private final byte[] bytes;

    /**
     * pre-cache the hashcode
     */
    private final int hash;

    /**
     * Create a new key from a byte array
     *
     * @param bytes payload
     */
    ByteArrayKey(byte[] bytes) {
        // The array is not copied, and the hash is computed once here. Changing the array contents
        // afterwards leaves hashCode out of step with equals.
        this.bytes = bytes;
        this.hash = Arrays.hashCode(bytes);
    }

    @Override
    public boolean equals(Object other) {
        boolean result = false;
        if (other instanceof ByteArrayKey) {
            // Compares by content, so two distinct arrays holding the same bytes are equal keys.
            result = Arrays.equals(this.bytes, ((ByteArrayKey) other).bytes);
        }
        return result;
    }

    @Override
    public int hashCode() {
        return hash;
    }
}
