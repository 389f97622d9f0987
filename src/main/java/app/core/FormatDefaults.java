package app.core;

/**
 * Number formatting defaults: a rounded amount is shown with no fraction digits.
 */
public final class FormatDefaults {
    public static final Integer ROUNDED_FRACTION_DIGITS = 0;

    private FormatDefaults() {
    }
}
