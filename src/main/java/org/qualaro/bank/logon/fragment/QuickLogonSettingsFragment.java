/*
 * Shows and changes the quick logon setting through a switch and a card that names the chosen
 * method. refreshView runs on every onViewResume and after several dialogs. It reads the current
 * option label from QuickLogonUtil, where R.string.disabled means off and any other label names
 * the active method. Turning the switch on reverts it and opens a sheet of options whose choice
 * reaches switchListener, which asks for a biometric registration first or launches the logon
 * activity in setup mode. Turning it off asks for confirmation, deletes the stored profile photo
 * and calls turnOffQuickLogon. On an untrusted device, the switch and the card lead to an error
 * dialog that offers a credential reset.
 */
package org.qualaro.bank.logon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.dorrifen.banking.android.commons.ui.snackbar.SnackbarMessage;
import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.util.HashMap;
import java.util.Map;

import app.core.AnalyticsContextData;
import app.core.AnalyticsTracker;
import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.BottomSheetFactory;
import app.core.CredentialView;
import app.core.DebouncedClickListener;
import app.core.DeviceInfo;
import app.core.ErrorDialogRunnable;
import app.core.FingerprintPolicy;
import app.core.LogonPolicy;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.NativeDialog;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProfilePhotoUtil;
import app.core.QuickLogonUtil;
import app.core.SimpleDialogButtonListener;
import app.core.SnackbarHelper;
import app.core.WebViewUtils;

import org.bom.bank.R;
import org.qualaro.bank.logon.constant.ChangeLogonOption;
import org.qualaro.bank.logon.model.GenericError;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.trustcheck.TrustCheckUpdater;
import org.cyranor.splunkreporter.SimplifiedLogoffReason;
import org.cyranor.splunkreporter.SimplifiedLogonTransaction;

public class QuickLogonSettingsFragment extends BaseFragment2 {
    private static final String TAG = "QuickLogonSettingsFragment";

    /**
     * These views are looked up in onCreateView. refreshView and updateSwitch work on them, so
     * they must run after the view exists.
     */
    private SwitchCompat quickLogonSwitch;
    private androidx.cardview.widget.CardView logonUsingCard;

    private AppCompatTextView selectedLogonUsingText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_quick_logon_settings, container, false);
        if (rootView != null) {
            quickLogonSwitch = rootView.findViewById(R.id.quick_logon_switch);
            TextView tv = rootView.findViewById(R.id.quick_logon_settings_message_tv);
            if (tv != null) {
                // The message resource from getMessage is formatted with the bank name as its
                // argument.
                tv.setText(getString(getMessage(), getString(R.string.bank_name)));
            }

            logonUsingCard = rootView.findViewById(R.id.logon_using_CV);
            selectedLogonUsingText = rootView.findViewById(R.id.selected_logon_using_tv);
        }
        return rootView;
    }

    @Override
    public final void onViewResume() {
        refreshView();
    }

    /**
     * The untrusted-device message takes priority. Next comes the face or fingerprint message when
     * a biometric is enabled, and the non-fingerprint message otherwise.
     */
    private int getMessage() {
        if (!DeviceInfo.isDeviceTrusted()) {
            return R.string.device_not_trusted_error;
        } else if (FingerprintPolicy.isBiometricEnabled(getActivity())) {
            return FingerprintPolicy.isFaceBiometric(getActivity()) ?
                    R.string.ql_setup_all_face_unlock_message : R.string.ql_setup_all_fingerprint_message;
        }
        return R.string.ql_setup_on_non_fingerprint_devices_message;
    }

    /**
     * Reacts only to user toggles: updateSwitch detaches this listener while it sets the checked
     * state itself, so those programmatic changes don't come back here.
     */
    private CompoundButton.OnCheckedChangeListener switchCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton view, boolean isChecked) {
            // A disabled label means quick logon is currently off, so this toggle is an attempt to
            // turn it on.
            int logonText = QuickLogonUtil.getLogonOptionLabel(getActivity());
            if (logonText == R.string.disabled) {
                // Flips the switch back to off without re-entering this listener. It stays off
                // until setup finishes and a later refreshView reads a non-disabled label.
                view.setOnCheckedChangeListener(null);
                view.setChecked(false);
                view.setOnCheckedChangeListener(this);
                // On a trusted device, the options sheet reports the choice to switchListener.
                if (DeviceInfo.isDeviceTrusted()) {
                    BottomSheetFactory.showWithResId(getParentFragmentManager(), R.string.choose_quick_logon, QuickLogonUtil.buildLogonOptions(getContext(), switchListener));
                } else {
                    // On an untrusted device, an error dialog is posted to the main thread, and
                    // its positive button resets credentials with the NOT_SUPPORTED reason. The
                    // dialog only appears when the host is a BaseAppCompatActivity; any other host
                    // shows nothing.
                    final String message = getString(R.string.secure_hardware_error);
                    Activity activity = getActivity();
                    if (activity instanceof BaseAppCompatActivity) {
                        BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
                        Handler uiHandler = new Handler(Looper.getMainLooper());
                        ErrorDialogRunnable runnable = new ErrorDialogRunnable(baseActivity, baseActivity, new SimpleDialogButtonListener() {
                            @Override
                            public void onPositiveButtonClick() {
                                LogonPolicy.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.NOT_SUPPORTED);
                            }
                        }, null, message);
                        uiHandler.post(runnable);
                    }
                }

            } else {
                // A non-disabled label means this toggle turns quick logon off. Cancel calls
                // refreshView, which sets the switch back to on from the stored option.
                final NativeDialog dialog = new NativeDialog(getActivity(), new SimpleDialogButtonListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        Context context = getContext();
                        // Before turning off, the profile-picture flag is removed and the photo
                        // file is deleted. A failed delete is only logged as a warning, and the
                        // turn-off still goes ahead.
                        DefaultSharedPrefConstants profilePicKey = DefaultSharedPrefConstants.KEY_IS_PROFILE_PIC_SETUP;
                        if (PreferencesHolder.preferencesStore == null) {
                            PreferencesHolder.preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        }
                        PreferencesHolder.preferencesStore.remove(profilePicKey);
                        if (!context.deleteFile("profilePhoto.jpeg")) {
                            String tag = ProfilePhotoUtil.TAG;
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.warn(tag, "Failure to delete a profile image");
                        }
                        turnOffQuickLogon();
                    }

                    @Override
                    public void onNegativeButtonClick() {
                        refreshView();
                    }
                });
                dialog.setTitleRes(R.string.ql_turn_off_confirm_title)
                        .setMessageRes(R.string.ql_turn_off_confirm_message)
                        .setNegativeRes(R.string.btn_cancel)
                        .setPositiveRes(R.string.turn_off)
                        .build()
                        .show();
            }
        }
    };

    /**
     * Same flow as turning the switch on, without reverting the switch, and with debouncing so
     * repeated taps don't open the sheet twice.
     */
    private DebouncedClickListener cardClickListener = new DebouncedClickListener() {
        @Override
        public void onDebouncedClick(View view) {
            if (DeviceInfo.isDeviceTrusted()) {
                BottomSheetFactory.showWithResId(getParentFragmentManager(), R.string.choose_quick_logon, QuickLogonUtil.buildLogonOptions(getContext(), switchListener));
            } else {
                final String message = getString(R.string.secure_hardware_error);
                Activity activity = getActivity();
                if (activity instanceof BaseAppCompatActivity) {
                    BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
                    Handler uiHandler = new Handler(Looper.getMainLooper());
                    ErrorDialogRunnable runnable = new ErrorDialogRunnable(baseActivity, baseActivity, new SimpleDialogButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            LogonPolicy.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.NOT_SUPPORTED);
                        }
                    }, null, message);
                    uiHandler.post(runnable);
                }
            }
        }
    };

    /**
     * Receives the method chosen in the options sheet and either blocks it or starts the setup
     * logon.
     */
    private CredentialView switchListener = new CredentialView() {
        @Override
        public void setCredentialType(CredentialType type) {
            // A fingerprint-type setup needs a registered biometric. Without one, a dialog offers
            // the security settings and setup stops here.
            if (CredentialType.isSetupTypeFingerprint(type)) {
                if (!FingerprintPolicy.isBiometricRegistered(getContext())) {
                    new NativeDialog(getActivity(), new SimpleDialogButtonListener() {
                        @Override
                        public void onPositiveButtonClick() {
                            FingerprintPolicy.openSecuritySettings(getContext());
                        }
                    }).setTitleRes(FingerprintPolicy.isFaceBiometric(getActivity()) ?
                            R.string.add_a_face_unlock : R.string.add_a_fingerprint)
                            .setMessageRes(FingerprintPolicy.isFaceBiometric(getActivity()) ?
                                    R.string.add_face_unlock_message : R.string.add_fingerprint_message)
                            .setNegativeRes(R.string.btn_cancel)
                            .setPositiveRes(R.string.settings)
                            .build().show();
                    return;
                }
            }
            // Builds a request to log on in QUICK_LOGON_SETUP mode, carrying the settings item for
            // the chosen type and the setup button text.
            final LogonRequestData data = new LogonRequestData.Builder()
                    .logonType(LogonType.QUICK_LOGON_SETUP)
                    .logonBtnTextRes(R.string.logon_to_complete_setup)
                    .quickLogonSettingsItem(QuickLogonUtil.toSettingsItem(type))
                    .build();
            // Starts the logon activity with this data, passing Boolean.TRUE and request code 135
            // through to LogonPolicy.
            LogonPolicy.launchLogonActivity(getActivity(), data, Boolean.TRUE, 135);
        }

        @Override
        public void navigateTo(Class<? extends BaseFragment2> type) {
            // Navigation is not performed here; the call is only logged.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.info(TAG, "switchFragment()");
        }
    };

    /**
     * The switch is checked when titleRes differs from R.string.disabled. For example, a
     * fingerprint label gives checked and the disabled label gives unchecked.
     */
    private void updateSwitch(int titleRes) {
        if (quickLogonSwitch != null && DeviceInfo.isDeviceTrusted()) {
            quickLogonSwitch.setEnabled(true);
            // The listener is detached before setChecked, so syncing the state doesn't trigger the
            // on or off flow.
            quickLogonSwitch.setOnCheckedChangeListener(null);
            quickLogonSwitch.setChecked(titleRes != R.string.disabled);
            quickLogonSwitch.setOnCheckedChangeListener(switchCheckedListener);
        } else {
            // Report a device check when a trust method is stored but the switch can't be used
            TrustCheckUpdater.TrustKey prefKey = TrustCheckUpdater.TrustKey.PREF_TRUST_METHOD;
            if (PreferencesHolder.preferencesStore == null) {
                PreferencesHolder.preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            // The device-check transaction is logged only when a non-empty trust method value is
            // stored, and that value is passed along with the transaction.
            String deviceTrustValue = PreferencesHolder.preferencesStore.getString(prefKey);
            if (deviceTrustValue != null && !deviceTrustValue.isEmpty()) {
                String state = SimplifiedLogonTransaction.DEVICE_CHECK.getTransactionName();
                // The shared analytics context is created on first use.
                if (AnalyticsContextData.instance == null) {
                    AnalyticsContextData.instance = new AnalyticsContextData();
                }
                Map params = AnalyticsContextData.instance.getContextData();
                // createTransaction takes a HashMap, so the context data is copied into one unless
                // it already is one.
                AnalyticsTracker.logTransaction(AnalyticsTracker.createTransaction(state,
                        params instanceof HashMap ? (HashMap) params : new HashMap(params)), deviceTrustValue);
            }
        }
    }

    /**
     * Rebuilds the switch and the card from the stored option. It is called on resume, after a
     * cancelled turn-off, and after both turn-off outcomes.
     */
    final void refreshView() {
        int titleRes = QuickLogonUtil.getLogonOptionLabel(getContext());
        updateSwitch(titleRes);
        if (titleRes != R.string.disabled) {
            String title = getString(titleRes);
            StringBuilder contentDescription = new StringBuilder(getString(R.string.logon_using_my));
            // The card's spoken label reads, for example, "<logon using my>, <method title>,
            // Button", with ", <disabled>" added when the device is untrusted.
            contentDescription.append(", ").append(title).append(", ").append("Button");

            onChildVisibility(title, View.VISIBLE, logonUsingCard); // Show the card with the selected option
            if (!DeviceInfo.isDeviceTrusted()) {
                contentDescription.append(", ").append(getString(R.string.disabled));
                // On an untrusted device the card stays visible but is disabled and not clickable,
                // and no click listener is attached.
                logonUsingCard.setEnabled(false);
                logonUsingCard.setClickable(false);
            } else {
                WebViewUtils.setClickListener(logonUsingCard, cardClickListener);
            }
            logonUsingCard.setContentDescription(contentDescription);
        } else {
            // When quick logon is off the card is hidden; passing a null title leaves the old text
            // in place.
            onChildVisibility(null, View.GONE, logonUsingCard);
        }
    }

    /**
     * Null views are skipped, and the selected-method text is only updated for a non-null title.
     */
    private void onChildVisibility(String title, int visibility, View... views) {
        for(View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
        if (selectedLogonUsingText != null && title != null) {
            selectedLogonUsingText.setText(title);
        }
    }

    private void turnOffQuickLogon() {
        // The host must be a BaseAppCompatActivity. When it is detached (null), nothing happens.
        BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) getActivity();
        if (baseActivity != null) {
            // Turning off needs a network connection. When offline, refreshView restores the
            // switch to on and a no-internet error is shown instead.
            if (NetworkCheck.isNetworkAvailable(baseActivity)) {
                // The biometric is deregistered only when the current setup credential is a
                // fingerprint type.
                if (CredentialType.isSetupTypeFingerprint(LogonPolicy.getSetupCredentialType())) {
                    FingerprintPolicy.deregisterBiometric();
                }
                // The quick logon listener is cleared before the credentials are reset with the
                // post-deregister cleanup reason.
                LogonPolicy.setQuickLogonListener(null);
                LogonPolicy.resetCredentials(ChangeLogonOption.DEFAULT, SimplifiedLogoffReason.POST_DEREGISTER_CLEANUP);
                Activity activity = getActivity();
                SnackbarMessage.Builder snackbarData = new SnackbarMessage.Builder();
                snackbarData.messageResId = R.string.ql_setup_disabled;
                SnackbarMessage message = snackbarData.build();
                // The confirmation snackbar is anchored to the activity content view. The
                // refreshView after it then shows the switch off and hides the card.
                SnackbarHelper.show(activity.findViewById(android.R.id.content), message);
                refreshView();
                return;
            }
            refreshView();
            baseActivity.handleErrorWith(GenericError.NO_INTERNET_CONNECTION, false);
        }
    }
}
