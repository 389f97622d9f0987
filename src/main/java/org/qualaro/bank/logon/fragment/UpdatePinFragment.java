/*
 * Collects a new security number and sends it through the base logon flow. The editor gets focus
 * as soon as the view is created, and the keyboard Go action submits regardless of length; unlike
 * PinFragment there is no auto-submit. attemptToLogonNoMSite accepts only 4 to 6 characters before
 * handing over to the base class, and shows an error dialog otherwise. createLogonData wraps the
 * text and the mSite bytes in a CredentialBytes object. The forgot-options sheet has one link and
 * restores focus when it is dismissed.
 */
package org.qualaro.bank.logon.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import android.content.DialogInterface;

import com.google.android.material.textfield.TextInputEditText;
import com.dorrifen.banking.session.stg.exception.CompassValidationException;

import java.util.Arrays;

import app.core.AuthOperation;
import app.core.BaseActivity;
import app.core.BottomSheetFactory;
import app.core.CredentialBytes;
import app.core.ErrorDialogRunnable;
import app.core.LinkItem;

import org.bom.bank.R;
import org.qualaro.bank.config.EnvironmentConfig;

public class UpdatePinFragment extends AbstractLogonFragment {
    private TextInputEditText pinEditText = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_update_pin, container, false);
        if (rootView != null) {

            bindButtons(rootView);

            pinEditText = rootView.findViewById(R.id.update_pin_et);
            // Focus and the keyboard are requested directly in onCreateView, with no delayed post.
            focusAndShowKeyboard(pinEditText);

            pinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Go submits whatever was typed; the length check happens in
                    // attemptToLogonNoMSite.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        attemptToLogonNoMSite(null);
                        return true;
                    }
                    return false;
                }
            });

        }
        return rootView;
    }

    @Override
    public final AuthOperation createLogonData(final byte[] mSiteAuth) throws CompassValidationException {
        // The new security number is sent in the userId field of the credential.
        final String pin = pinEditText.getText().toString();
        CredentialBytes.Builder builder = new CredentialBytes.Builder();
        builder.userId = pin;
        builder.mSiteEncryptedData = mSiteAuth;
        return builder.build();
    }

    @Override
    protected final void attemptToLogonNoMSite(byte[] mSiteEncryptedData) {
        final String pin = pinEditText.getText().toString();
        final int pinLength = pin.length();
        boolean isInvalidPin = pin == null || pin.isEmpty();

        // A security number must be 4 to 6 digits long
        if (isInvalidPin || (pinLength < 4 || pinLength > 6)) {
            // Rejected input, for example 3 or 7 characters, only closes the keyboard and shows an
            // error. Only the length is checked here, not whether the characters are digits.
            hideKeyboard();
            final String error = getString(R.string.unable_to_logon);
            final String description = getString(R.string.security_number_invalid_msg);

            Activity activity = getActivity();
            // The dialog is posted only when the host is a BaseActivity; with any other host the
            // rejection is silent.
            if (activity instanceof BaseActivity) {
                BaseActivity baseActivity = (BaseActivity) activity;
                Handler uiHandler = new Handler(Looper.getMainLooper());
                ErrorDialogRunnable runnable = new ErrorDialogRunnable(baseActivity, baseActivity, null, error, description);
                uiHandler.post(runnable);

            }
        } else {
            // An accepted length, for example 5, goes to the base implementation with the given
            // bytes unchanged.
            super.attemptToLogonNoMSite(mSiteEncryptedData);
        }
    }

    @Override
    protected final void showForgotOptions() {
        // The keyboard is hidden while the one-link sheet is open, and focus returns to the editor
        // when the sheet is dismissed.
        hideKeyboard();
        BottomSheetFactory.showWithResId(getParentFragmentManager(),
                R.string.forgot_title, Arrays.asList(new LinkItem[]{
                        new LinkItem(R.string.forgot_security_number_title, EnvironmentConfig.getURL("kFForgottenPwdURL"))}))
                .dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                focusAndShowKeyboard(pinEditText);
            }
        };
    }
}
