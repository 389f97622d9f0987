package app.core;

/**
 * Null-safe string comparison.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /** True when both are null or both hold the same characters. */
    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
