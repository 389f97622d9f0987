/*
 * Static helpers for views and display text: enabling views, hiding the keyboard, parsing numbers,
 * choosing and formatting account balances, and reformatting timestamps. Parse failures in the
 * number and date helpers are logged through a lazily fetched Logger and answered with a fallback
 * value instead of an exception.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.sbg.quickbalance.model.QBAccount;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class ViewUtils {

    private static final String TAG = "org.qualaro.bank.ui.util.ViewUtils";

    /**
     * Enable / disable a collection of views
     *
     * @param enable enable / disable (e.g. TRUE == enable, FALSE == disable)
     * @param views  a list of views to be operated
     */
    public static void setViewsEnabled(boolean enable, View... views) {
        // Null entries are skipped. Disabled views also stop taking clicks and fade to 30% alpha;
        // enabled ones return to full alpha.
        for (final View view : views) {
            if (view != null) {
                view.setClickable(enable);
                view.setEnabled(enable);
                if (enable) {
                    view.setAlpha(1.0f);
                } else {
                    view.setAlpha(0.3f);
                }
            }
        }
    }

    /**
     * Convert a string value to a Double, if the value is invalid convert it to a negative number.
     *
     * @param value a string value
     * @return a double value
     */
    public static Double parseDoubleOrNull(String value) {
        // Never returns null: unparseable text gives -1.0, the same result as the input "-1". A
        // null value makes Double.parseDouble throw NullPointerException, which this catch does
        // not handle.
        double result = -1;

        try {
            result = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
        }

        return result;
    }

    /**
     * hide keyboard
     *
     * @param context  a base context
     * @param editText the view whose window the keyboard is attached to
     */
    public static void hideKeyboard(Context context, View editText) {
        // A null view does nothing. Any failure getting the service or hiding the keyboard is
        // logged, not thrown.
        if (editText != null) {
            try {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } catch (Exception e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, "exception caught in dismissKeyBoard", e);
            }
        }
    }

    public static String getDisplayBalance(QBAccount account) {
        String result;
        // This condition holds only when the ID is "CRA", so CRA accounts show available credit.
        // Every other ID, including "DDA" and null, shows available balance.
        if (!"DDA".equals(account.getApplID()) && "CRA".equals(account.getApplID())) {
            result = account.getAvailCredit();
        } else {
            result = account.getAvailBalance();
        }
        return result;
    }

    public static int calculateBalancePercent(QBAccount account, String balance) {
        float highNumeral = AppInfoUtils.parseFloatOrZero(account.getHighBalance());
        float lowNumeral = AppInfoUtils.parseFloatOrZero(account.getLowBalance());
        float balanceNumeral = AppInfoUtils.parseFloatOrZero(balance);
        // Returns 0 for an inverted range, a negative low, or a balance below low. Example: high
        // 200, low 0, balance 50 gives 25; balance 300 gives 150, capped to 100.
        if (highNumeral < lowNumeral || lowNumeral < 0 || balanceNumeral < lowNumeral) {
            return 0;
        }
        // With high equal to low, 0/0 is NaN and casts to 0. A larger balance divides to Infinity,
        // which casts to Integer.MAX_VALUE and is capped to 100.
        return Math.min((int) ((balanceNumeral - lowNumeral) / (highNumeral - lowNumeral) * 100.0f), 100);
    }

    public static String formatCurrency(String balance, boolean isCredit) {
        String result;

        // Every '-' is removed and a single sign goes before the symbol. Example: "-12.50" becomes
        // "-$" plus the formatted "12.50".
        if (balance.contains("-")) {
            String newBalance = balance.replace("-", "");
            String formattedBalance = NumberFormatter.formatAmount(newBalance, isCredit);
            result = "-" + "$" + formattedBalance;
        } else {
            String formattedBalance = NumberFormatter.formatAmount(balance, isCredit);
            result = "$" + formattedBalance;
        }

        return result;

    }


    public static String formatDateTime(String date) {
        // New formatters are made on each call because SimpleDateFormat keeps mutable state. The
        // output shows an unpadded day, short month name, year and 12-hour time with an AM/PM
        // marker. Text after the seconds is ignored by parse.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat showFormat = new SimpleDateFormat("d MMM yyyy, h:mma", Locale.US);
        String formattedDate = null;

        try {
            formattedDate = showFormat.format(dateFormat.parse(date));
        } catch (ParseException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, message, e);
        }

        // Null when the input could not be parsed.
        return formattedDate;

    }

    public static String formatDate(String date) {
        // Same input pattern as formatDateTime, but the time of day is dropped. Unparseable input
        // yields null.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        DateFormat showFormat = new SimpleDateFormat("d MMM yyyy", Locale.US);
        String formattedDate = null;

        try {
            formattedDate = showFormat.format(dateFormat.parse(date));
        } catch (ParseException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, message, e);
        }

        return formattedDate;

    }

}
