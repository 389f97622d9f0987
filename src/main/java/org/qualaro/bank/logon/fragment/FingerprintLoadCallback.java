/*
 * Reacts to the biometric security state once AppSecurity finishes loading it, and tells the user
 * when no biometric is enrolled. When biometric security is enabled but the config flag for the
 * enrolled type (fingerprint or face) is false, it removes the security and loads it again with a
 * new callback bound to the fragment's current activity. When registration is needed, it posts an
 * error dialog on the main looper. That dialog's positive button calls the fragment's onKeysReset,
 * which switches to PIN or password logon.
 */
package org.qualaro.bank.logon.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.android.logon.biometric.model.BiometricType;
import com.dorrifen.banking.android.logon.util.AppSecurity;
import com.dorrifen.banking.android.logon.util.SecurityType;
import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.ActivityUtils;
import app.core.BaseAppCompatActivity;
import app.core.ConfigHolder;
import app.core.ConfigStore;
import app.core.ErrorDialogRunnable;
import app.core.FingerprintPolicy;
import app.core.SimpleDialogButtonListener;

import org.bom.bank.R;

final class FingerprintLoadCallback implements AppSecurity.LoadCallback {

    /**
     * The fragment's current getActivity() hosts reloads and dialogs; the activity passed to the
     * constructor is used only to choose between the face and fingerprint message.
     */
    final FingerprintSilverFuelFragment fragment;

    FingerprintLoadCallback(FingerprintSilverFuelFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public final void onLoadComplete() {
        AppSecurity appSecurity = AppSecurity.INSTANCE;
        // Nothing happens unless biometric is the enabled security type.
        if (appSecurity.getEnabledSecurityType() == SecurityType.BIOMETRIC) {
            // ConfigStore is looked up lazily from the registry and cached in the shared static
            // holder; both flags default to true when absent.
            if (ConfigHolder.config == null) {
                ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
            }
            // Control falls through to removal only when a disabled type matches the enrolled one,
            // for example fingerprint flag false with enrolled FINGERPRINT; with fingerprint flag
            // false but enrolled FACE, this test passes and only the face flag decides.
            if (ConfigHolder.config.getBoolean("login.android.fingerprint.enabled", true)
                    || appSecurity.getEnabledBiometricType() != BiometricType.FINGERPRINT) {
                if (ConfigHolder.config == null) {
                    ConfigHolder.config = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
                }
                if (ConfigHolder.config.getBoolean("login.android.face.enabled", true)
                        || appSecurity.getEnabledBiometricType() != BiometricType.FACE) {
                    return;
                }
            }
            // Security is removed before the reload, and the new callback handed to loadSecurity
            // runs this same check when loading completes.
            AppSecurity.INSTANCE.removeSecurity(true);
            Activity activity = fragment.getActivity();
            if (ActivityUtils.isActivityValid(activity)) {
                // Each reload gets a new callback bound to the current getActivity() rather than the
                // activity captured in the constructor.
                AppSecurity.INSTANCE.loadSecurity(activity, new FingerprintLoadCallback(fragment, activity));
            }
        }
    }

    @Override
    public final void onBiometricRegistrationNeeded(BiometricType biometricType) {
        // A null type shows no dialog.
        if (biometricType != null) {
            int messageResId = FingerprintPolicy.isFaceBiometric(activity) ? R.string.no_face_unlock_found_msg : R.string.no_fingerprint_found_msg;
            SimpleDialogButtonListener listener = new SimpleDialogButtonListener() {
                @Override
                public final void onPositiveButtonClick() {
                    fragment.onKeysReset();
                }
            };
            Activity host = fragment.getActivity();
            // The dialog is shown only when the host is a BaseAppCompatActivity; any other host
            // drops the event silently.
            if (host instanceof BaseAppCompatActivity) {
                BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) host;
                String message = baseActivity.getString(messageResId);
                // Posting to the main looper builds the dialog on the UI thread even when this
                // callback runs on another thread.
                new Handler(Looper.getMainLooper()).post(
                        new ErrorDialogRunnable(baseActivity, baseActivity, listener, null, message));
            }
        }
    }

    private Activity activity;
}
