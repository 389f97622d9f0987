/*
 * Password-only logon screen. It collects the internet password and joins it with the key passed
 * to createLogonData in a CredentialEmpty, with no length check here. The password field gets
 * focus and the keyboard when the view is created, again when the forgot sheet closes, and after
 * an invalid-credentials error clears it.
 */
package org.qualaro.bank.logon.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.session.stg.exception.CompassValidationException;

import java.util.Arrays;

import app.core.AuthOperation;
import app.core.BottomSheetFactory;
import app.core.CredentialEmpty;
import app.core.LinkItem;

import org.bom.bank.R;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.view.CredentialsEditText;

public class PasswordFragment extends AbstractLogonFragment {

    private CredentialsEditText internetPasswordEditText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_password, container,
                false);

        if (view != null) {
            bindButtons(view);
            internetPasswordEditText = (CredentialsEditText) view.findViewById(R.id.internet_password_ET);
            focusAndShowKeyboard(internetPasswordEditText);
        }
        return view;
    }

    @Override
    public final AuthOperation createLogonData(byte[] key) throws CompassValidationException {
        String password = internetPasswordEditText.getText().toString();
        CredentialEmpty.Builder builder = new CredentialEmpty.Builder();
        builder.password = password;
        // The caller's key bytes are assigned as the credential data.
        builder.data = key;
        return builder.build();
    }

    @Override
    protected final void showForgotOptions() {
        hideKeyboard();
        // The forgot sheet offers the password reset link and the quick logon setup item from the
        // base class.
        BottomSheetFactory.showWithResId(getParentFragmentManager(), R.string.forgot_title,
                Arrays.asList(new LinkItem(R.string.forgot_password_title, EnvironmentConfig.getURL("kFForgottenPwdURL")), getQuickLogonSetupItem()))
                .dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public final void onDismiss(DialogInterface dialog) {
                        PasswordFragment.focusAndShowKeyboard(internetPasswordEditText);
                    }
                };
    }

    @Override
    public final void onError(SBGError sbgError) {
        // Only the INVALID_USER_CREDENTIALS constant clears the field; other errors leave it as it
        // is.
        if (sbgError instanceof CompassAuthError && sbgError == CompassAuthError.INVALID_USER_CREDENTIALS) {
            internetPasswordEditText.setText("");
            focusAndShowKeyboard(internetPasswordEditText);
        }
    }

}
