/*
 * Dialog button listener. If the positive button is the try-again button it runs the retry action,
 * otherwise it finishes the activity; the negative button always finishes it.
 */
package app.core;

import org.bom.bank.R;

public final class RetryCallback extends SimpleDialogButtonListener {
    private int buttonId;
    private RetryAction retryAction;
    private BaseAppCompatActivity activity;

    public RetryCallback(int buttonId, RetryAction action, BaseAppCompatActivity act) {
        this.buttonId = buttonId;
        this.retryAction = action;
        this.activity = act;
    }

    @Override
    public void onPositiveButtonClick() {
        // A null retry action makes a try-again press do nothing.
        if (buttonId == R.string.try_again) {
            if (retryAction != null) {
                retryAction.retry();
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void onNegativeButtonClick() {
        activity.finish();
    }
}
