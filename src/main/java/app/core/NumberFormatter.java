package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.text.NumberFormat;

public final class NumberFormatter {
    public static String formatAmount(String str, boolean z) {
        String str2;
        if (str == null || str.isEmpty()) {
            str2 = "0.0";
        } else {
            str2 = str;
        }
        NumberFormat instance = NumberFormat.getInstance(DeviceInfo.getLocale());
        instance.setGroupingUsed(true);
        int intValue = z ? FormatDefaults.ROUNDED_FRACTION_DIGITS.intValue() : 2;
        instance.setMaximumFractionDigits(intValue);
        instance.setMinimumFractionDigits(intValue);
        try {
            double parseDouble = Double.parseDouble(str2);
            if (z) {
                parseDouble = (double) Math.round(parseDouble);
            }
            return instance.format(parseDouble);
        } catch (NumberFormatException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(message, e);
            return "0.0";
        }
    }
}
