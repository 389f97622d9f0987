/*
 * Runs biometric logon as soon as the fragment is attached. It checks enrollment and connectivity,
 * asks AppSecurity whether biometric security is available, and then shows a BiometricPrompt
 * backed by a decrypt cipher from the Android keystore. FingerprintPolicy.validateBiometric drives
 * the prompt and reports back through the BiometricView methods. onKeysGenerated stores the
 * session key and starts logon, and createLogonData later packs that key, the stored password key
 * id and the hashed security number into a CredentialSuccess. Failures, no connection and
 * unavailable security lead to dialogs that either switch to PIN or password logon through
 * onKeysReset or finish the activity.
 */
package org.qualaro.bank.logon.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.biometric.BiometricPrompt;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.android.logon.biometric.base.Biometrics;
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthDialogAttributes;
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails;
import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys;
import com.dorrifen.banking.android.logon.util.AppSecurity;
import com.dorrifen.banking.android.logon.util.EncryptionUtil;
import com.dorrifen.banking.android.logon.util.SecurityType;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.exception.CompassValidationException;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import app.core.ActivityUtils;
import app.core.AuthOperation;
import app.core.BackgroundExecutors;
import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.BiometricView;
import app.core.CredentialSuccess;
import app.core.DialogButtonListener;
import app.core.DialogMessageRunnable;
import app.core.ErrorDialogRunnable;
import app.core.FingerprintPolicy;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.LogonStarter;
import app.core.NativeDialog;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProgressUpdater;
import app.core.SimpleDialogButtonListener;

import org.bom.bank.R;
import org.qualaro.bank.logon.model.GenericError;

public class FingerprintSilverFuelFragment extends AbstractLogonFragment implements BiometricView, LogonStarter {
    /** The biometric logon starts as soon as the screen is attached. */
    @Override
    protected final void onViewAttach(Context context) {
        startLogon(context);
    }

    @Override
    public final void startLogon(Context context) {
        Activity activity = getActivity();
        // When biometrics are enabled by policy but none is registered, the logon flow ends at
        // once without a prompt.
        if (FingerprintPolicy.isBiometricEnabled(activity) && !FingerprintPolicy.isBiometricRegistered(activity)) {
            hideProgress();
            getLogonListener().onLogonEnd();
            return;
        }

        activity = getActivity();
        if (NetworkCheck.isConnected(activity)) {
            showProgress();
            // Biometric security is set with the device's biometric type before availability is
            // queried.
            AppSecurity.INSTANCE.setSecurity(SecurityType.BIOMETRIC, Biometrics.INSTANCE.getBiometricType(activity));
            AppSecurity.INSTANCE.isSecurityAvailable(new AppSecurity.SecurityCallback() {
                @Override
                public final void onSecurityAvailable() {
                    showBiometricPrompt();
                }

                @Override
                public final void onSecurityUnavailable() {
                    // hide the progress indicator of the host activity
                    Activity host = getActivity();
                    // Progress is hidden through a ProgressUpdater run on the UI thread; a host
                    // that is not a BaseAppCompatActivity only gets a debug log.
                    if (host instanceof BaseAppCompatActivity) {
                        BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) host;
                        baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, false, null));
                    } else {
                        String tag = BaseFragment2.TAG;
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(tag, "BaseFragment should be attached on BaseAppCompatActivity");
                    }
                    showFingerprintUnavailable();
                }

                @Override
                public final void onSecurityRemoved() {
                    // hide the progress indicator of the host activity
                    Activity host = getActivity();
                    if (host instanceof BaseAppCompatActivity) {
                        BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) host;
                        baseActivity.runOnUiThread(new ProgressUpdater(baseActivity, false, null));
                    } else {
                        String tag = BaseFragment2.TAG;
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.debug(tag, "BaseFragment should be attached on BaseAppCompatActivity");
                    }
                    // After a removal, security is reloaded with a FingerprintLoadCallback, which
                    // may remove and reload again if the enrolled type is disabled in config; the
                    // unavailable dialog is still shown.
                    Activity activity = getActivity();
                    if (ActivityUtils.isActivityValid(activity)) {
                        AppSecurity.INSTANCE.loadSecurity(activity, new FingerprintLoadCallback(FingerprintSilverFuelFragment.this, activity));
                    }
                    showFingerprintUnavailable();
                }
            });
        } else {
            onNoInternet(activity);
        }
    }

    private void showBiometricPrompt() {
        Activity activity = (BaseAppCompatActivity) getActivity();
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }

        hideProgress();

        // The prompt title is the user name, or the generic logon string when the name is null or
        // empty.
        String title = getLogonListener().getUsername();
        if (TextUtils.isEmpty(title)) {
            title = activity.getString(R.string.logon);
        }

        BiometricPrompt.CryptoObject cryptoObject = null;
        // Without fingerprint encryption, no CryptoObject is built, so the check at the end shows
        // the unavailable dialog instead of a prompt.
        if (EncryptionUtil.INSTANCE.isFingerPrintEncryptionEnabled()) {
            try {
                KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                keyStore.load(null);
                Key secretKey = null;
                // From Android P the key is read directly; older versions read the entry and take
                // its private key, casting it to a PrivateKeyEntry.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    secretKey = keyStore.getKey("dorrifen_fingerprint_key_alias", null);
                    // A missing key is turned into a KeyStoreException so that the shared catch
                    // handles it.
                    if (secretKey == null) {
                        throw new KeyStoreException();
                    }
                } else {
                    KeyStore.Entry entry = keyStore.getEntry("dorrifen_fingerprint_key_alias", null);
                    if (entry == null) {
                        throw new KeyStoreException();
                    }
                    secretKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                }

                final Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");

                // The cipher is initialised for decryption with the keystore key and wrapped in a
                // CryptoObject, so the biometric prompt authorises its use.
                cipher.init(Cipher.DECRYPT_MODE, secretKey);
                cryptoObject = new BiometricPrompt.CryptoObject(cipher);
            } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | UnrecoverableEntryException
                    | NoSuchPaddingException | InvalidKeyException e) {
                // Any keystore or cipher failure ends the logon without a prompt or a dialog.
                hideProgress();
                getLogonListener().onLogonEnd();
                return;
            }
        }

        // The description follows face versus fingerprint, and the fallback label follows the PIN
        // versus password policy.
        BiometricAuthDialogAttributes dialogAttributes = BiometricAuthDialogAttributes.newBuilder()
                .title(title)
                .description(FingerprintPolicy.isFaceBiometric(activity) ? R.string.face_unlock_confirm_label : R.string.fingerprint_confirm_label)
                .statusMsgColor(R.color.hint_color)
                .fingerprintIcon(R.drawable.ic_fingerprint)
                .fallbackLabel(FingerprintPolicy.isFingerprintPinEnabled(getContext()) ? R.string.fingerprint_fallback_security_number : R.string.fingerprint_fallback_password)
                .build();

        // A detached fragment or a missing CryptoObject shows the unavailable dialog instead of
        // the prompt.
        if (getActivity() != null && cryptoObject != null) {
            // Results come back through the BiometricView methods below; executors are taken from
            // the current activity.
            FingerprintPolicy.validateBiometric(BackgroundExecutors.from(getActivity()), cryptoObject, this, dialogAttributes);
        } else {
            showFingerprintUnavailable();
        }
    }

    /**
     * When offline this shows the no-internet dialog instead. It returns silently if getActivity() is null
     * or has no window.
     */
    public final void showFingerprintUnavailable() {
        // Progress is hidden first, so it also ends on the early returns.
        hideProgress();

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        if (NetworkCheck.isConnected(activity)) {
            if (activity.getWindow() == null) {
                return;
            }
            // Continue calls onKeysReset and Cancel finishes the activity, through the shared
            // callbacks field.
            new NativeDialog(activity, callbacks)
                    .setTitleRes(FingerprintPolicy.isFaceBiometric(activity) ? R.string.face_unlock_not_available : R.string.fingerprint_not_available)
                    .setMessageRes(FingerprintPolicy.isFingerprintPinEnabled(getContext()) ? R.string.login_with_security_number : R.string.login_with_internet_password)
                    .setPositiveRes(R.string.btn_continue)
                    .setNegativeRes(R.string.btn_cancel)
                    .build()
                    .show();
        } else {
            onNoInternet(activity);
        }
    }

    /**
     * Button handlers for the unavailable dialog: positive switches to manual logon, negative
     * finishes the activity if it is still valid.
     */
    private DialogButtonListener callbacks = new SimpleDialogButtonListener() {

        @Override
        public final void onPositiveButtonClick() {
            onKeysReset();
        }

        @Override
        public final void onNegativeButtonClick() {
            Activity activity = getActivity();
            if (ActivityUtils.isActivityValid(activity)) {
                activity.finish();
            }
        }
    };

    @Override
    public final void onKeysGenerated(byte[] sessionKey, byte[] wrappedHashedSecurityNumber) {
        // The key is stored for createLogonData even when the activity is no longer valid and
        // logon does not start.
        this.sessionKey = sessionKey;

        if (ActivityUtils.isActivityValid(getActivity())) {
            attemptToLogonNoMSite(wrappedHashedSecurityNumber);
        }
    }

    @Override
    public final void onKeysReset() {
        hideProgress();
        // Goes to PinFragment when fingerprint PIN is enabled, otherwise to PasswordFragment.
        getLogonListener().navigateTo(FingerprintPolicy.isFingerprintPinEnabled(getContext()) ? PinFragment.class : PasswordFragment.class);
    }

    @Override
    public final void onLockedOut() {
    }

    @Override
    public final void onPromptCancelled() {
        Activity activity = getActivity();
        if (ActivityUtils.isActivityValid(activity)) {
            // Cancelling the prompt closes the whole activity rather than offering manual logon.
            activity.finish();
        }
    }

    @Override
    public final void onPromptShown() {
        if (ActivityUtils.isActivityValid(getActivity())) {
        }
    }

    @Override
    public final void onPromptRetry() {
        // A retry ends the logon flow instead of showing the prompt again.
        hideProgress();
        getLogonListener().onLogonEnd();
    }

    @Override
    public final void onBiometricFailure(BiometricAuthFailureDetails failureDetailsDto) {
        Context context = getActivity();
        // A dialog appears only when both resource ids are positive; otherwise the failure is
        // ignored. Its use-security-number button resets to manual logon.
        if (ActivityUtils.isActivityValid(context) && failureDetailsDto.titleResId > 0
                && failureDetailsDto.messageResId > 0) {
            new Handler(Looper.getMainLooper()).post(
                            new DialogMessageRunnable((BaseAppCompatActivity) context,
                                    (BaseAppCompatActivity) context,
                                    new SimpleDialogButtonListener() {
                                        @Override
                                        public final void onPositiveButtonClick() {
                                            onKeysReset();
                                        }
                                    },
                                    context.getString(failureDetailsDto.titleResId),
                                    context.getString(failureDetailsDto.messageResId),
                                    getString(R.string.use_security_number))
            );
        }
    }

    @Override
    protected final void onNoInternet(Activity activity) {
        // The dialog needs both a valid passed activity and a BaseAppCompatActivity host; its
        // button finishes the passed activity.
        if (ActivityUtils.isActivityValid(activity)) {
            int titleResId = GenericError.NO_INTERNET_CONNECTION.getTitleResId();
            int msgResId = GenericError.NO_INTERNET_CONNECTION.getMsgResId();
            SimpleDialogButtonListener listener = new SimpleDialogButtonListener() {

                @Override
                public final void onPositiveButtonClick() {
                    activity.finish();
                }

            };
            String title = getString(titleResId);
            String message = getString(msgResId);
            Activity host = getActivity();
            if (host instanceof BaseAppCompatActivity) {
                BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) host;
                new Handler(Looper.getMainLooper()).post(
                        new ErrorDialogRunnable(baseActivity, baseActivity, listener, title, message));
            }
        }
    }

    /**
     * Set by onKeysGenerated; it stays null until then, and createLogonData copies whatever it
     * holds.
     */
    private byte[] sessionKey;

    @Override
    public final AuthOperation createLogonData(byte[] hashedSecurityNumber) throws CompassValidationException {
        CredentialSuccess.Builder builder = new CredentialSuccess.Builder();
        // The credential type follows the same PIN policy that chooses the screens and labels.
        builder.credentialType = FingerprintPolicy.isFingerprintPinEnabled(getContext()) ? CredentialType.FINGERPRINT_PIN : CredentialType.FINGERPRINT_PASSWORD;
        SimplifiedLoginKeys passwordKey = SimplifiedLoginKeys.SILVER_FUEL_PASSWORD_UUID;
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // keyId is read from preferences under the stored password UUID key; the preferences store
        // is looked up lazily and cached.
        builder.keyId = PreferencesHolder.preferences.getString(passwordKey);
        builder.data = hashedSecurityNumber;
        builder.sessionKey = sessionKey;
        return builder.build();
    }
}
