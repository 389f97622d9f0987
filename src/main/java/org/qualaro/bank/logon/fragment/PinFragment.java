/*
 * Collects a numeric PIN for logon and submits it on its own once the expected number of digits is
 * typed. onCreateView reads the PIN length from secure preferences, defaulting to 4, and caps the
 * editor to that length. It then installs two triggers, a text watcher and the keyboard Go action,
 * and both call attemptToLogonNoMSite(null) only when the text length equals pinLength.
 * createLogonData wraps the typed text and the supplied mSite bytes in a CredentialBytes object.
 * onResume and the forgot-options sheet's dismissal put focus and the keyboard back on the editor,
 * and onError clears it after an invalid-credential error.
 */
package org.qualaro.bank.logon.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import android.content.DialogInterface;

import com.dorrifen.banking.android.commons.ui.bottomsheet.BaseAdapterItem;
import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.exception.CompassValidationException;

import java.util.Arrays;

import app.core.AuthOperation;
import app.core.BottomSheetFactory;
import app.core.ChangePinItem;
import app.core.CredentialBytes;
import app.core.LinkItem;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.SimpleTextWatcherListener;

import org.bom.bank.R;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.ui.view.PinEditText;

public class PinFragment extends AbstractLogonFragment {
    private View rootView;
    /**
     * Stays null until onCreateView runs; createLogonData and onError read it directly, so they
     * rely on the view having been created.
     */
    private PinEditText pinEditor = null;
    /**
     * Used when the length preference is empty. Both listeners compare the input length against
     * this value.
     */
    int pinLength = 4;

    @Override
    protected final int getHelpTitleRes() {
        return R.string.need_help;
    }

    @Override
    protected final boolean isLoginButtonVisible() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_pin, container, false);
        if (rootView != null) {
            bindButtons(rootView);
            pinEditor = rootView.findViewById(R.id.pin_editor);


            // Updating PinEditor
            final SBGSecurePreferenceConstants securityLengthKey = SBGSecurePreferenceConstants.KEY_SLKEY_SECURITY_NUM_LENGTH;
            // Resolves the shared preference store from the registry the first time it is needed;
            // later callers reuse the static instance.
            if (PreferencesHolder.preferencesStore == null) {
                PreferencesHolder.preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            String pinLengthPref = PreferencesHolder.preferencesStore.getString(securityLengthKey);
            if (!TextUtils.isEmpty(pinLengthPref)) {
                // Integer.parseInt throws NumberFormatException on a non-numeric stored value, and
                // that exception would leave onCreateView.
                pinLength = Integer.parseInt(pinLengthPref);
                // The max length is only changed when the preference holds a value; otherwise the
                // layout's own limit applies while pinLength stays 4.
                pinEditor.setMaxLength(pinLength);
            }


            // Submits without a button press. With pinLength 6, typing the sixth digit calls the
            // logon; deleting a digit and typing it again fires the logon again.
            pinEditor.addTextChangedListener(new SimpleTextWatcherListener() {
                @Override
                public final void afterTextChanged(Editable s) {
                    if (s.length() == pinLength) {
                        attemptToLogonNoMSite(null);
                    }
                }
            });
            pinEditor.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Go submits only a full-length PIN. Returning false for any other action or
                    // length lets the editor's default handling run.
                    if (actionId == EditorInfo.IME_ACTION_GO) {
                        CharSequence pin = v.getText();
                        if (!TextUtils.isEmpty(pin) && pin.length() == pinLength) {
                            attemptToLogonNoMSite(null);
                            return true;
                        }
                    }
                    return false;
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (rootView != null) {
            // The editor is looked up again from the root view kept by onCreateView; if
            // onCreateView got a null view, no focus is requested.
            pinEditor = rootView.findViewById(R.id.pin_editor);
            // Focus and the keyboard are posted to the main thread to run 100 ms later, not inside
            // onResume itself.
            Handler uiHandler = new Handler(Looper.getMainLooper());
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    focusAndShowKeyboard(pinEditor);
                }
            }, 100);
        }
    }

    @Override
    public final AuthOperation createLogonData(final byte[] mSiteAuth) throws CompassValidationException {
        // The PIN is sent in the userId field of the credential.
        final String pin = pinEditor.getText().toString();
        CredentialBytes.Builder builder = new CredentialBytes.Builder();
        builder.userId = pin;
        builder.mSiteEncryptedData = mSiteAuth;
        return builder.build();
    }

    @Override
    protected final void showForgotOptions() {
        // The keyboard is hidden while the sheet is open, and the dismiss listener below brings it
        // back.
        hideKeyboard();
        // The sheet holds three entries: a link to the forgotten-number URL from the environment
        // config, a change-PIN item bound to the logon listener, and the base class's quick logon
        // setup item.
        BottomSheetFactory.showWithResId(getParentFragmentManager(),
                R.string.forgot_title, Arrays.asList(new BaseAdapterItem[]{
                        new LinkItem(R.string.forgot_security_number_title, EnvironmentConfig.getURL("kFForgottenPwdURL")),
                        new ChangePinItem(getLogonListener()),
                        getQuickLogonSetupItem()})).dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                focusAndShowKeyboard(pinEditor);
            }
        };
    }

    @Override
    public final void onError(SBGError error) {
        // Only invalid-credential errors clear the field; any other error leaves the typed PIN in
        // place.
        if (CompassAuthError.isInvalidCredentialError(error)) {
            // Clear PIN & show Keyboard
            pinEditor.setText("");
            focusAndShowKeyboard(pinEditor);
        }
    }

}
