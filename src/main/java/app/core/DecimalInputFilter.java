/*
 * Input filter that checks the text an edit would produce. It rejects the edit if that text does
 * not fit up to integerDigits leading digits with up to two decimals; returning "" drops the edit
 * and null keeps it.
 */
package app.core;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DecimalInputFilter implements InputFilter {

    private Pattern pattern;

    public DecimalInputFilter(int integerDigits) {
        // With integerDigits 5, "12345.67" and "0." pass while "123456" and "1.234" fail. A lone
        // "." and the empty string also match, through the later alternatives.
        pattern = Pattern.compile(
                String.format(Locale.getDefault(), "[0-9]{1,%d}+((\\.[0-9]{0,%d})?)||(\\.)?", integerDigits, 2));
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        final String oldValue = dest.toString();

        String result = oldValue;

        // With an empty field and nothing inserted the candidate stays empty, which the empty
        // alternative matches; otherwise the candidate is built and checked.
        if (oldValue.length() > 0 || source.length() > 0) {
            final String subStringBefore = oldValue.substring(0, dstart);
            final String subStringReplace = source != "" ? source.toString() : "";
            final String subStringAfter = oldValue.substring(dend);

            result = subStringBefore + subStringReplace + subStringAfter;
        }

        Matcher matcher = pattern.matcher(result);
        if (!matcher.matches())
            return "";
        return null;
    }
}
