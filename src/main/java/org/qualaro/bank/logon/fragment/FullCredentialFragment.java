/*
 * Builds the full-credential logon screen, where the user enters a card number, a security number
 * and an internet password, and turns them into a FullCredentialAuth. getRequestParams sends the
 * card number as an AccessNumber, createLogonData checks the other two fields, and onError clears
 * both secrets after an invalid-credential error. The setup switch is shown on a plain logon, when
 * retrying on a trusted device, or when the request parameters ask for it, and its checked state
 * decides allowsMsiteSkip. While retrying, a registration link and a two-item sheet for forgotten
 * details are also offered.
 */
package org.qualaro.bank.logon.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.banking.android.logon.model.SBGError;
import com.dorrifen.banking.session.stg.exception.CompassValidationException;

import java.util.Arrays;

import app.core.AccessNumber;
import app.core.ApplicationBase2;
import app.core.AuthOperation;
import app.core.BottomSheetFactory;
import app.core.ChatUtil;
import app.core.DebouncedClickListener2;
import app.core.DeviceInfo;
import app.core.ForgotActionItem;
import app.core.FullCredentialAuth;
import app.core.LogonPolicy;
import app.core.SimpleTextWatcherListener;
import app.core.SsiApi;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.logon.model.CompassAuthError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.logon.view.CredentialsEditText;

public class FullCredentialFragment extends AbstractLogonFragment {

    private CredentialsEditText canNumberEditText = null;
    private CredentialsEditText securityNumberEditText = null;
    private CredentialsEditText internetPasswordEditText = null;

    private SwitchCompat ssiSetupSwitch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_full_credential, container,
                false);

        if (view != null) {
            bindButtons(view);
            canNumberEditText = (CredentialsEditText) view.findViewById(R.id.can_number_ET);
            securityNumberEditText = (CredentialsEditText) view.findViewById(R.id.security_number_ET);
            internetPasswordEditText = (CredentialsEditText) view.findViewById(R.id.internet_password_ET);
            ssiSetupSwitch = (SwitchCompat) view.findViewById(R.id.ssi_setup_Switch);
            // A plain logon clears the SSI key store before showing the switch, and leaves the
            // switch unchecked.
            if(LogonPolicy.isPlainLogon(getActivity().getIntent())) {
                SsiApi.clearKeyStore();
                ssiSetupSwitch.setVisibility(View.VISIBLE);
            }

            final View issueNumberLayout = view.findViewById(R.id.issues_no_SpinnerLayout);
            // The spinner is looked up inside its own layout, so that layout must exist in the
            // inflated view.
            final Spinner spinner = (Spinner) issueNumberLayout.findViewById(R.id.spinner_issue_no);

            // the issue number spinner is only shown for card numbers longer than 8 characters
            canNumberEditText.addTextChangedListener(new SimpleTextWatcherListener() {

                @Override
                public void afterTextChanged(Editable text) {
                    int length = text.toString().length();
                    int visibility = issueNumberLayout.getVisibility();

                    // Visibility changes only when the length crosses the threshold: typing a
                    // ninth character shows the issue number, and deleting back to eight hides it.
                    if (length > 8 && visibility == View.GONE) {
                        issueNumberLayout.setVisibility(View.VISIBLE);
                    } else if (length <= 8 && visibility == View.VISIBLE) {
                        issueNumberLayout.setVisibility(View.GONE);
                    }
                }

            });

            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.issue_number,
                    R.layout.simple_spinner_dropdown_item);
            adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            if (getLogonListener().isRetrying()) {
                View simplifiedSetupLinkLayout = view.findViewById(R.id.registration_link_layout);
                // The registration link is made visible only while retrying, and only if the
                // layout contains it.
                for (View visibleView : new View[]{simplifiedSetupLinkLayout}) {
                    if (visibleView != null) {
                        visibleView.setVisibility(View.VISIBLE);
                    }
                }
                // While retrying on a trusted device, the setup switch is shown already checked.
                if (ssiSetupSwitch != null && DeviceInfo.isDeviceTrusted()) {
                    ssiSetupSwitch.setChecked(true);
                    ssiSetupSwitch.setVisibility(View.VISIBLE);
                }

                WebViewUtils.setOnClickListener(simplifiedSetupLinkLayout, new DebouncedClickListener2() {
                    @Override
                    public void onDebouncedClick(View v) {
                        AnalyticKey.trackAction(AnalyticKey.LOGIN_REGISTER_ACTION);
                        // Clicks are debounced; each click records the analytics action and passes
                        // the registration URL to showMessage.
                        FullCredentialFragment.this.showMessage(EnvironmentConfig.getURL("kRegistrationURL"));
                    }
                });
                // Keeps the soft keyboard hidden while retrying.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            } else {
                LogonRequestData requestData = LogonPolicy.getRequestData(getActivity().getIntent());
                if(requestData.hasParams()) {
                    // Boolean.valueOf turns only the string "true" (in any case) on; null or any
                    // other value leaves the switch as it is.
                    String param = (String) requestData.getAdditionalParams().get("isShowSSISetupSwitchEnabled");
                    if(Boolean.valueOf(param) && ssiSetupSwitch != null && DeviceInfo.isDeviceTrusted()) {
                        ssiSetupSwitch.setChecked(true);
                        ssiSetupSwitch.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ChatUtil.INSTANCE.initNativeChat(ApplicationBase2.getInstance());
    }

    @Override
    protected final AccessNumber getRequestParams() throws CompassValidationException {
        return new AccessNumber(canNumberEditText.getText().toString());
    }

    @Override
    public final boolean allowsMsiteSkip() {
        // False when the switch is missing or unchecked.
        return ssiSetupSwitch != null && ssiSetupSwitch.isChecked();
    }

    @Override
    public final void onError(SBGError error) {
        // The card number is kept; only the two secrets are cleared, and focus goes to the
        // security number.
        if (CompassAuthError.isInvalidCredentialError(error)) {
            securityNumberEditText.setText("");
            internetPasswordEditText.setText("");
            focusAndShowKeyboard(securityNumberEditText);
        }
    }

    @Override
    public final AuthOperation createLogonData(byte[] key) throws CompassValidationException {
        String securityNumber = securityNumberEditText.getText().toString();
        String password = internetPasswordEditText.getText().toString();
        FullCredentialAuth.Builder builder = new FullCredentialAuth.Builder();
        builder.securityNumber = securityNumber;
        builder.password = password;
        // The security number must pass the validator with bounds 4 and 6, and the password with
        // bounds 6 and 12. The security number is checked first, so when both are bad only its
        // message is thrown.
        if (builder.securityNumber == null || builder.securityNumber.isEmpty()
                || !AuthOperation.Validator.isValid(builder.securityNumber, 4, 6)) {
            throw new CompassValidationException("Please enter your security number and try again");
        }
        if (builder.password == null || builder.password.isEmpty()
                || !AuthOperation.Validator.isValid(builder.password, 6, 12)) {
            throw new CompassValidationException("Please enter your password and try again");
        }
        return new FullCredentialAuth(builder);
    }

    @Override
    protected final void showForgotOptions() {
        hideKeyboard();
        // While retrying, the sheet offers card-number and security-and-password links and
        // refocuses the card number when it closes; otherwise the base sheet is used.
        if (getLogonListener().isRetrying()) {
            BottomSheetFactory.showWithResId(getParentFragmentManager(), R.string.forgot_title, Arrays.asList(
                    new ForgotActionItem(R.string.forgot_can_title, EnvironmentConfig.getURL("kFForgottenCANURL"), R.string.can),
                    new ForgotActionItem(R.string.forgot_security_and_password_title, EnvironmentConfig.getURL("kFForgottenPwdURL"), R.string.security_no_and_password)))
                    .dismissListener = new DialogInterface.OnDismissListener() {
                        @Override
                        public final void onDismiss(DialogInterface dialog) {
                            FullCredentialFragment.focusAndShowKeyboard(canNumberEditText);
                        }
                    };
        } else {
            super.showForgotOptions();
        }
    }
}
