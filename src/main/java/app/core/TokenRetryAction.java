/*
 * Dialog listener for simplified-logon token errors, whose positive button reruns
 * LogonErrorHandler's token handling. Because its retry flag is true, that handling resets
 * credentials to DEFAULT and opens FullCredentialFragment.
 */
package app.core;

import org.qualaro.bank.logon.model.CompassAuthError;

public final class TokenRetryAction extends SimpleDialogButtonListener {
    private CompassAuthError authError;
    private BaseAppCompatActivity activity;
    private LogonView navigator;
    private boolean retry = true;

    TokenRetryAction(BaseAppCompatActivity activity, LogonView navigator, CompassAuthError authError, boolean retry) {
        this.activity = activity;
        this.navigator = navigator;
        this.authError = authError;
    }

    @Override
    public final void onPositiveButtonClick() {
        LogonErrorHandler.ErrorActions.handleTokenError(this.activity, this.navigator, this.authError, this.retry);
    }
}
