/*
 * Static wrappers that forward to kotlin.text, so Java code can pass ignoreCase flags and fallback
 * values explicitly; the class holds no state and cannot be instantiated.
 */
package app.core;

import kotlin.text.StringsKt;

/**
 * Kotlin's string functions (kotlin.text) in the static form the Java callers use; a null text
 * contains, starts with and equals nothing but another null.
 */
public final class KotlinStrings {

    private KotlinStrings() {
    }

    /**
     * Reads length() directly, so a null text throws NullPointerException, while an empty one
     * gives true.
     */
    public static boolean isEmpty(final CharSequence text) {
        return text.length() == 0;
    }

    public static boolean isBlank(final CharSequence text) {
        return StringsKt.isBlank(text);
    }

    public static boolean contains(final CharSequence text, final CharSequence other, final boolean ignoreCase) {
        return text != null && StringsKt.contains(text, other, ignoreCase);
    }

    public static boolean startsWith(final CharSequence text, final CharSequence prefix, final boolean ignoreCase) {
        return text != null && StringsKt.startsWith(text, prefix, ignoreCase);
    }

    public static boolean equals(final String a, final String b, final boolean ignoreCase) {
        return StringsKt.equals(a, b, ignoreCase);
    }

    public static String replace(final String text, final String oldValue, final String newValue, final boolean ignoreCase) {
        return StringsKt.replace(text, oldValue, newValue, ignoreCase);
    }

    /**
     * The suffix is removed only when text ends with it: "report.pdf" minus ".pdf" gives "report";
     * otherwise text comes back unchanged.
     */
    public static String removeSuffix(final String text, final CharSequence suffix) {
        return StringsKt.removeSuffix(text, suffix);
    }

    /**
     * Splits at the first match: "a=b=c" with delimiter "=" gives "b=c"; when the delimiter is
     * absent, missing is returned.
     */
    public static String substringAfter(final String text, final String delimiter, final String missing) {
        return StringsKt.substringAfter(text, delimiter, missing);
    }

    /**
     * Splits at the last match: "a.b.c" with '.' gives "c"; when the delimiter is absent, missing
     * is returned.
     */
    public static String substringAfterLast(final String text, final char delimiter, final String missing) {
        return StringsKt.substringAfterLast(text, delimiter, missing);
    }

    public static int indexOf(final CharSequence text, final String string, final int startIndex, final boolean ignoreCase) {
        return StringsKt.indexOf(text, string, startIndex, ignoreCase);
    }

    public static int lastIndexOf(final CharSequence text, final String string, final int startIndex, final boolean ignoreCase) {
        return StringsKt.lastIndexOf(text, string, startIndex, ignoreCase);
    }
}
