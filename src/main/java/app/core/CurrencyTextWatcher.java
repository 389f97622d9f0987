/*
 * Text watcher for an amount field. It enables the submit button only while the field is
 * non-empty, and it rewrites input that starts with a decimal point, e.g. ".5" becomes "0.5".
 * Before each change it logs through a logger looked up from the registry on first use.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.dorrifen.banking.commons.CommonsRegistry;

public final class CurrencyTextWatcher implements TextWatcher {
    private static final String TAG = "CurrencyTextWatcher";
    private final EditText amountField;
    private final Button submitButton;

    public CurrencyTextWatcher(EditText amountEditText, Button submitButton) {
        this.amountField = amountEditText;
        this.submitButton = submitButton;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(TAG, "beforeTextChanged()");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        boolean isInputEmpty = text == null || text.isEmpty();
        ViewUtils.setViewsEnabled(!isInputEmpty, this.submitButton);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The watcher detaches itself before setText so the rewrite does not re-enter
        // afterTextChanged, and reattaches at the end.
        this.amountField.removeTextChangedListener(this);

        if(s != null) {
            String text = s.toString();
            if (!(text == null || text.isEmpty())) {
                synchronized(this) {
                    if(text.startsWith(".")) {
                        this.amountField.setText(String.format("0%s",  text));
                        // Selection 2 puts the cursor right after "0." in the rewritten text; ".5"
                        // becomes "0.5" with the cursor before the 5.
                        this.amountField.setSelection(2);
                    }
                }
            }
        }

        // add back the text watcher
        this.amountField.addTextChangedListener(this);
    }
}
