/*
 * Setup screen that offers the security number as the quick logon method. The positive button
 * passes SECURITY_NUMBER to callbacks. The negative button opens a sheet for choosing another
 * method through the same callbacks. The remaining overrides supply the button text, title, icon
 * and description resources.
 */
package org.qualaro.bank.logon.fragment;

import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.util.Arrays;

import app.core.BottomSheetFactory;
import app.core.CredentialSelectItem;

import org.bom.bank.R;

public class SecurityLogonSetupFragment extends AbstractLogonSetupFragment {

    @Override
    protected final void onPositiveClick() {
        callbacks.setCredentialType(CredentialType.SECURITY_NUMBER);
    }

    @Override
    protected final void onNegativeClick() {
        // The sheet holds a single entry, so the only alternative offered is the internet
        // password.
        BottomSheetFactory.showWithResId(getParentFragmentManager(), R.string.choose_quick_logon, Arrays.asList(
                new CredentialSelectItem(R.string.password, CredentialType.INTERNET_PASSWORD, callbacks)));
    }

    @Override
    protected final int getPositiveButtonText() {
        return R.string.use_security_number;
    }

    @Override
    protected final int getNegativeButtonText() {
        return R.string.choose_another_logon_method;
    }

    @Override
    protected final int getTitleResId() {
        return R.string.start_using_security_no;
    }

    @Override
    protected final int getIconResId() {
        return R.drawable.ic_padlock;
    }

    @Override
    protected final int getDescriptionResId() {
        return R.string.ql_security_description;
    }
}
