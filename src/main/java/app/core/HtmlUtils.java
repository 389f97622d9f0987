package app.core;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fills the ${NAME} placeholders of product markup and tile texts with variables and interest rates
 * (InterestRatesBuilder maps: rate key to value, "-1" for a rate the feed left empty).
 */
public final class HtmlUtils {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\$\\{([A-Za-z0-9_.\\-]+)\\}");
    private static final String NO_RATE = "-1";
    private static final String NOT_AVAILABLE = "N/A";

    private HtmlUtils() {
    }

    /** Replaces each ${NAME} that the map holds; others stay as written. Null text or map: text as given. */
    public static String replaceVariables(String html, Map variables) {
        return substitute(html, variables, true);
    }

    /**
     * Puts the rates into a text. With keepUnmatched false, a placeholder with no rate is dropped, so
     * a tile never shows a raw ${NAME}; a rate left empty by the feed shows as N/A.
     */
    public static String applyRates(String text, Map rates, boolean keepUnmatched) {
        return substitute(text, rates, keepUnmatched);
    }

    /** The interest rates page: the markup with its rates put in, and no raw placeholders left. */
    public static String formatMarkup(String markup, Map rates) {
        return substitute(markup, rates, false);
    }

    private static String substitute(String text, Map values, boolean keepUnmatched) {
        if (text == null) {
            return "";
        }
        if (values == null && keepUnmatched) {
            return text;
        }
        Matcher matcher = PLACEHOLDER.matcher(text);
        StringBuffer out = new StringBuffer();
        while (matcher.find()) {
            Object value = values == null ? null : values.get(matcher.group(1));
            String replacement;
            if (value == null) {
                replacement = keepUnmatched ? matcher.group() : "";
            } else if (NO_RATE.equals(String.valueOf(value))) {
                replacement = NOT_AVAILABLE;
            } else {
                replacement = String.valueOf(value);
            }
            matcher.appendReplacement(out, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
