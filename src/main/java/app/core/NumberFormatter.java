/*
 * Formats a numeric string as a grouped, locale-aware amount with a fixed number of fraction
 * digits.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.text.NumberFormat;

public final class NumberFormatter {
    public static String formatAmount(String text, boolean rounded) {
        String amount;
        if (text == null || text.isEmpty()) {
            // Null or empty input is formatted as zero, e.g. "0.00" with two digits in an English
            // locale.
            amount = "0.0";
        } else {
            amount = text;
        }
        NumberFormat instance = NumberFormat.getInstance(DeviceInfo.getLocale());
        instance.setGroupingUsed(true);
        // Minimum and maximum are both set, so exactly this many fraction digits appear: 2
        // normally, FormatDefaults.ROUNDED_FRACTION_DIGITS when rounded.
        int intValue = rounded ? FormatDefaults.ROUNDED_FRACTION_DIGITS.intValue() : 2;
        instance.setMaximumFractionDigits(intValue);
        instance.setMinimumFractionDigits(intValue);
        try {
            double parseDouble = Double.parseDouble(amount);
            if (rounded) {
                // Rounds to a whole number before formatting, so 1234.6 becomes 1235.0.
                parseDouble = (double) Math.round(parseDouble);
            }
            return instance.format(parseDouble);
        } catch (NumberFormatException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(message, e);
            // Unparsable text returns the literal "0.0", not a locale-formatted zero.
            return "0.0";
        }
    }
}
