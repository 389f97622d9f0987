package app.core;

import java.util.Locale;

/**
 * String utility .
 *
 */
@SuppressWarnings("unused")
public final class StringUtils {

    /**
     * string compare for equality opt for lower case.
     *
     * @param first  first string to compare
     * @param second second string to compare
     * @return true if both are null or equal ignoring case
     */
    public static boolean equalsIgnoreCase(String first, String second) {

        // Two nulls count as equal. Exactly one null returns false.
        if (first == null && second == null) {
            return true;
        }
        if (first != null && second != null) {
            // Non-empty strings are lowercased with Locale.ENGLISH, so the result does not depend
            // on the device locale. Empty strings are kept as they are.
            final String firstLower =
                    (first != null && !first.isEmpty() ? 0 : 1) != 0 ? first : first
                            .toLowerCase(Locale.ENGLISH);
            final String secondLower =
                    (second != null && !second.isEmpty() ? 0 : 1) != 0 ? second : second
                            .toLowerCase(Locale.ENGLISH);
            return firstLower.equals(secondLower);
        }
        return false;
    }

    /**
     * string compare for contains opt for lower case.
     *
     * @param first  first string to compare
     * @param second second string to compare
     * @return true if both are null or first contains second ignoring case
     */
    public static boolean containsIgnoreCase(String first, String second) {

        // Two nulls count as a match. Exactly one null returns false.
        if (first == null && second == null) {
            return true;
        } else if (first != null && second != null) {
            final String firstLower =
                    (first != null && !first.isEmpty() ? 0 : 1) != 0 ? first : first
                            .toLowerCase(Locale.ENGLISH);
            final String secondLower =
                    (second != null && !second.isEmpty() ? 0 : 1) != 0 ? second : second
                            .toLowerCase(Locale.ENGLISH);
            // An empty second string is contained in any non-null first string.
            return firstLower.contains(secondLower);
        }
        return false;
    }


    /**
     * Lowercase string, optionally without whitespace.
     * @param asString string to lowcase
     * @param removeSpaces flag to remove spaces
     * @return lower case string
     */
    public static String normalize(String asString, boolean removeSpaces) {
        // Lowercases each char with Character.toLowerCase, which ignores locale. With
        // removeSpaces, every whitespace char is dropped: "A B\tC" becomes "abc".
        if (asString == null) {
            return null;
        } else {
            final StringBuilder sb = new StringBuilder();
            final int length = asString.length();
            for (int i = 0; i < length; ++i) {
                final char letter = asString.charAt(i);
                if (!removeSpaces || !Character.isWhitespace(letter)) {
                    sb.append(Character.toLowerCase(asString.charAt(i)));
                }
            }
            return sb.toString();
        }
    }
}
