/*
 * Supplies the resources and button actions for a setup screen that offers password logon. The
 * positive button sets the credential type to INTERNET_PASSWORD through the inherited callbacks;
 * the negative button only logs.
 */
package org.qualaro.bank.logon.fragment;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;

import app.core.Logger;
import app.core.LoggerHolder;

import org.bom.bank.R;

public class PasswordLogonSetupFragment extends AbstractLogonSetupFragment {
    private static final String TAG = PasswordLogonSetupFragment.class.getSimpleName();

    @Override
    protected final void onPositiveClick() {
        callbacks.setCredentialType(CredentialType.INTERNET_PASSWORD);
    }

    @Override
    protected final void onNegativeClick() {
        // The logger is looked up lazily and cached in the shared static holder.
        String tag = TAG;
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(tag, "doChooseAnother()");
        // no action required.
    }

    @Override
    protected final int getPositiveButtonText() {
        return R.string.use_password;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.start_using_password;
    }

    @Override
    protected final int getIconResId() {
        return R.drawable.ic_padlock;
    }

    @Override
    protected final int getDescriptionResId() {
        return R.string.ql_password_description;
    }

    @Override
    protected final int getNegativeButtonText() {
        // Returns 0 rather than a string resource for the negative button.
        return 0;
    }
}
