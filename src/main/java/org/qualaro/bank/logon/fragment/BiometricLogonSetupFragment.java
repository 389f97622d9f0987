/*
 * Fills the shared setup layout with face or fingerprint resources, choosing between them through
 * FingerprintPolicy.isFaceBiometric each time a getter runs. When biometric data is enrolled, the
 * positive button moves to BiometricConfirmFragment; otherwise it opens the device security
 * settings. onResume re-applies the positive label, so after the user returns from settings having
 * enrolled, the button shows the "use" text instead of the "set up" text. The negative button
 * offers security number or password in a bottom sheet.
 */
package org.qualaro.bank.logon.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrifen.banking.session.stg.constant.CredentialType;

import java.util.Arrays;

import app.core.BottomSheetFactory;
import app.core.CredentialSelectItem;
import app.core.FingerprintPolicy;

/**
 * Offers biometric quick logon, or lets the user choose another logon method.
 */
public class BiometricLogonSetupFragment extends AbstractLogonSetupFragment {

    @Override
    protected final int getTitleResId() {
        return FingerprintPolicy.isFaceBiometric(getContext())
                ? org.bom.bank.R.string.start_using_face_unlock
                : org.bom.bank.R.string.start_using_fingerprint;
    }

    @Override
    protected final int getDescriptionResId() {
        return FingerprintPolicy.isFaceBiometric(getContext())
                ? org.bom.bank.R.string.ql_face_unlock_description
                : org.bom.bank.R.string.ql_fingerprint_description;
    }

    /**
     * Four outcomes: enrolled or not, crossed with face or fingerprint. Enrolled face gives
     * use_face_unlock, and unenrolled fingerprint gives setup_fingerprint_on_your_device.
     */
    @Override
    protected final int getPositiveButtonText() {
        boolean isFace = FingerprintPolicy.isFaceBiometric(getContext());
        return FingerprintPolicy.isBiometricRegistered(getActivity())
                ? (isFace ? org.bom.bank.R.string.use_face_unlock : org.bom.bank.R.string.use_fingerprint)
                : (isFace ? org.bom.bank.R.string.setup_face_unlock_on_your_device : org.bom.bank.R.string.setup_fingerprint_on_your_device);
    }

    @Override
    public void onResume() {

        // The view is null before onCreateView has run, so the relabel only happens on later
        // resumes.
        View view = getView();
        if (view != null) {
            Button positiveButton = view.findViewById(org.bom.bank.R.id.positive_btn);
            int positiveText = getPositiveButtonText();
            if (positiveButton != null && positiveText != -1) {
                positiveButton.setText(positiveText);
            }
        }

        super.onResume();

    }

    @Override
    protected final int getNegativeButtonText() {
        // A positive id, so the base class shows the negative button and wires it to
        // onNegativeClick.
        return org.bom.bank.R.string.choose_another_logon_method;
    }

    @Override
    protected final int getIconResId() {
        return FingerprintPolicy.isFaceBiometric(getContext())
                ? org.bom.bank.R.drawable.ic_face_unlock
                : org.bom.bank.R.drawable.ic_fingerprint_ql;
    }

    @Override
    protected final void onPositiveClick() {
        // A detached fragment can neither check enrolment nor open settings.
        if (getActivity() == null) {
            return;
        }

        if (FingerprintPolicy.isBiometricRegistered(getActivity())) {
            // When biometric data is registered, show the next screen
            callbacks.navigateTo(BiometricConfirmFragment.class);
        } else {
            // When biometric data is NOT registered, open biometric security settings
            FingerprintPolicy.openSecuritySettings(getContext());
        }
    }

    @Override
    protected final void onNegativeClick() {
        // Each item receives callbacks, which is null if the host is not a CredentialView.
        BottomSheetFactory.showWithResId(getParentFragmentManager(), org.bom.bank.R.string.choose_quick_logon, Arrays.asList(
                new CredentialSelectItem(org.bom.bank.R.string.security_number, CredentialType.SECURITY_NUMBER, callbacks),
                new CredentialSelectItem(org.bom.bank.R.string.password, CredentialType.INTERNET_PASSWORD, callbacks)
        ));
    }
}
