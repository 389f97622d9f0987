/*
 * Helpers for query-string values: parsing non-negative longs, URL-decoding components as UTF-8,
 * and an Entry type ordered by a numeric key.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public final class QueryStringParser {
    final List<Entry> entries = new ArrayList<>();

    static Long parseNonNegativeLong(String text) {
        Long parsed;
        try {
            // Negative or unparsable text gives null; for example "-3" gives null and "42" gives
            // 42. Null input also throws NumberFormatException, so it returns null too.
            if ((parsed = Long.valueOf(text)) != null && parsed >= 0L) {
                return parsed;
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    static String decodeUrlComponent(String component) {
        try {
            return URLDecoder.decode(component, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every JVM must support UTF-8, so this wraps a checked exception that is not
            // expected.
            throw new RuntimeException(e);
        }
    }

    static final class Entry implements Comparable {
        private final Long sortKey;
        final String value;

        private Entry(Long sortKey, String value) {
            this.sortKey = sortKey;
            this.value = value;
        }

        @Override
        public final int compareTo(Object other) {
            // Entries sort in ascending key order, and both keys must be non-null or compareTo
            // throws.
            return sortKey.compareTo(((Entry)other).sortKey);
        }

    }
}
