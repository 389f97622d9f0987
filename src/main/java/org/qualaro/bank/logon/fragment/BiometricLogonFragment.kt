/*
 * Runs a biometric logon screen. onViewAttach checks enrolment, the network and whether biometrics
 * can be used, then builds a BiometricCryptoObject from a cipher made by the app's secondary
 * model. It passes that object and the prompt attributes to
 * FingerprintPolicy.support.validateBiometricAuth, with this fragment as the BiometricView that
 * receives the outcome. onKeysGenerated keeps the challenge and starts a logon, and
 * createLogonData puts that challenge into the operation it builds. Failures end in a dialog, a
 * finished activity, a move to the PIN or password fragment, or a cleared key store with logon
 * ended.
 */
package org.qualaro.bank.logon.fragment

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import app.core.ActivityUtils
import app.core.ApplicationBase2
import app.core.AuthOperation
import app.core.BackgroundExecutors
import app.core.BaseAppCompatActivity
import app.core.BiometricCryptoObject
import app.core.BiometricView
import app.core.ErrorDialogRunnable
import app.core.FingerprintPolicy
import app.core.HwBackedOperation
import app.core.KeyHandle
import app.core.Logger
import app.core.LoggerHolder
import app.core.LogonScreen
import app.core.NativeDialog
import app.core.DialogMessageRunnable
import app.core.PinKeyProvider
import app.core.SimpleDialogButtonListener
import app.core.SsiApi
import com.dorrifen.banking.android.cryptolib.exception.CryptoException
import com.dorrifen.banking.android.commons.util.NetworkCheck
import com.dorrifen.banking.android.logon.biometric.base.Biometrics
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthDialogAttributes
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.commons.store.Key
import com.dorrifen.banking.session.stg.constant.CredentialType
import com.dorrifen.banking.session.stg.exception.CompassValidationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.bom.bank.R
import org.qualaro.bank.logon.model.GenericError

class BiometricLogonFragment : AbstractLogonFragment(), BiometricView, LogonScreen {
    /**
     * Null until onKeysGenerated runs; createLogonData copies whatever is held here at the time it
     * is called, so a call made before the keys callback carries a null challenge.
     */
    private var challenge: ByteArray? = null

    /**
     * Emptied by clearViewCache when the view is destroyed, so no cached View outlives its layout.
     */
    private val views: MutableMap<Int, View> = mutableMapOf()

    override fun onPromptShown() {

    }

    override fun onLockedOut() {
        // A lockout hides progress and reports onLogonStart to the listener instead of opening an
        // error dialog.
        hideProgress()
        logonListener?.onLogonStart()
    }

    override fun onBiometricFailure(details: BiometricAuthFailureDetails) {
        if (ActivityUtils.isActivityValid(activity)) {
            // The dialog is shown only when both resource ids are positive; a failure with either
            // id at zero is dropped without any feedback to the user.
            if (details.titleResId > 0 && details.messageResId > 0) {
                // This local shadows the fragment's activity property, and the cast assumes a
                // BaseAppCompatActivity host, which is passed as both of the first two runnable
                // arguments.
                val activity = activity as BaseAppCompatActivity
                val context = getActivity()
                val title: String? = context?.getString(details.titleResId)
                val message: String? = context?.getString(details.messageResId)
                val posButtonTxt = getString(R.string.use_security_number)
                val listener: SimpleDialogButtonListener =
                    object : SimpleDialogButtonListener() {
                        // Choosing the positive button falls back to the PIN or password screen
                        // through onKeysReset.
                        override fun onPositiveButtonClick() {
                            onKeysReset()
                        }
                    }

                // Posting to the main looper puts the dialog on the UI thread, whatever thread
                // delivered the failure callback.
                Handler(Looper.getMainLooper()).post(
                    DialogMessageRunnable(
                        activity, activity, listener, title, message, posButtonTxt
                    )
                )
            }
        }
    }

    override fun onNoInternet(activity: Activity) {
        // Validity and finishing use the activity passed in, while the dialog host below is the
        // fragment's own activity; in onViewAttach both are the same object.
        if (ActivityUtils.isActivityValid(activity)) {
            val resTitle = GenericError.NO_INTERNET_CONNECTION.titleResId
            val resMsg = GenericError.NO_INTERNET_CONNECTION.msgResId
            val listener: SimpleDialogButtonListener =
                object : SimpleDialogButtonListener() {
                    override fun onPositiveButtonClick() {
                        activity.finish()
                    }
                }

            val title = getString(resTitle)
            val message = getString(resMsg)
            // The dialog needs a BaseAppCompatActivity host. With any other host no dialog appears and the
            // activity is not finished.
            if (getActivity() is BaseAppCompatActivity) {
                val baseActivity = getActivity() as BaseAppCompatActivity
                Handler(Looper.getMainLooper()).post(
                    ErrorDialogRunnable(
                        baseActivity, baseActivity, listener, title, message
                    )
                )
            }
        }
    }

    override fun onPromptCancelled() {
        val activity = activity
        // Cancelling the prompt closes the whole host activity, not just this screen.
        if (ActivityUtils.isActivityValid(activity)) {
            activity?.finish()
        }
    }

    override fun onKeysGenerated(challenge: ByteArray, logonData: ByteArray) {
        // The challenge is stored before the validity check, so it is kept even when no logon
        // attempt follows.
        this.challenge = challenge
        if (ActivityUtils.isActivityValid(activity)) {
            attemptToLogonNoMSite(logonData)
        }
    }

    override fun onKeysReset() {
        // Runs on the main looper. PinFragment is chosen when isFingerprintPinLogin is true and
        // PasswordFragment otherwise, and the fallback paths below make the same choice.
        Handler(Looper.getMainLooper()).post {
            hideProgress()
            logonListener?.navigateTo(
                if (FingerprintPolicy.support.isFingerprintPinLogin(
                        requireContext()
                    )
                ) PinFragment::class.java
                else PasswordFragment::class.java
            )
        }
    }

    override fun onPromptRetry() {
        hideProgress()
        // The launch does not wait, so onLogonEnd can run before the key store has been cleared.
        GlobalScope.launch { SsiApi.clearKeyStore() }
        logonListener?.onLogonEnd()
    }

    /**
     * Checks run in a fixed order, each returning early. If biometrics are usable but not
     * registered, onPromptRetry runs and the network is never checked. Otherwise a missing
     * connection shows onNoInternet, unusable biometrics show a dialog, and only then is the
     * cipher built.
     */
    override fun onViewAttach(context: Context) {
        if (FingerprintPolicy.support.isBiometricUsable(activity)) {
            if (!FingerprintPolicy.isBiometricRegistered(activity)) {
                onPromptRetry()
                return
            }
        }
        // With no host activity the network check is skipped and setup goes on.
        activity?.let {
            if (!NetworkCheck.isConnected(it)) {
                onNoInternet(it as Activity)
                return
            }
        }

        // The logger is looked up from CommonsRegistry on first use and reused afterwards; the
        // same guard recurs before each log call.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger.debug(TAG, "inside onInitialise()")
        val activity = activity as BaseAppCompatActivity?
        if (ActivityUtils.isActivityValid(activity)) {
            // Positive continues to the PIN or password screen and negative finishes the activity;
            // the title names face unlock when a face sensor is available.
            if (!FingerprintPolicy.support.isBiometricUsable(activity)) {
                val dialog: NativeDialog =
                    NativeDialog(getActivity(), object : SimpleDialogButtonListener() {
                        override fun onPositiveButtonClick() {
                            onKeysReset()
                        }

                        override fun onNegativeButtonClick() {
                            if (ActivityUtils.isActivityValid(getActivity())) {
                                getActivity()?.finish()
                            }
                        }
                    }).setTitleRes(
                        if (FingerprintPolicy.support.isFaceAvailable(getActivity())) R.string.face_unlock_not_available
                        else R.string.fingerprint_not_available
                    )
                        .setMessageRes(
                            if (FingerprintPolicy.support.isFingerprintPinLogin(
                                    requireContext()
                                )
                            ) R.string.login_with_security_number
                            else R.string.login_with_internet_password
                        )
                        .setPositiveRes(R.string.btn_continue)
                        .setNegativeRes(R.string.btn_cancel)
                        .build()
                dialog.show()
                return
            }

            var title: String? = logonListener?.username
            // An empty or missing username falls back to the generic logon string as the prompt
            // title.
            if (TextUtils.isEmpty(title)) {
                title = activity?.getString(R.string.logon)
            }

            val cipherStore = ApplicationBase2.getInstance()?.appCallbacks?.secondaryModel
            var cryptoObject: BiometricCryptoObject? = null
            // A null secondary model skips the prompt and falls back to PIN or password; a failure
            // in createCipher goes to handleError and also stops setup.
            if (cipherStore != null) {
                try {
                    cryptoObject = BiometricCryptoObject(
                        cipherStore.createCipher(PinKeyProvider() as KeyHandle<Key<Any>>)
                    )
                } catch (e: java.lang.Exception) {
                    handleError(e)
                    return
                }
            } else {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger.info(TAG, "provider is null showing fallback option")
                Handler(Looper.getMainLooper()).post {
                    hideProgress()
                    logonListener?.navigateTo(
                        if (FingerprintPolicy.support.isFingerprintPinLogin(
                                requireContext()
                            )
                        ) PinFragment::class.java
                        else PasswordFragment::class.java
                    )
                }
                return
            }

            val attributes = BiometricAuthDialogAttributes.newBuilder()
                .title(title)
                .description(
                    if (FingerprintPolicy.support.isFaceAvailable(activity)) R.string.face_unlock_confirm_label
                    else R.string.fingerprint_confirm_label
                )
                .statusMsgColor(R.color.hint_color)
                .fingerprintIcon(R.drawable.ic_fingerprint)
                .fallbackLabel(
                    if (FingerprintPolicy.support.isFingerprintPinLogin(
                            requireContext()
                        )
                    ) R.string.fingerprint_fallback_security_number
                    else R.string.fingerprint_fallback_password
                )
                .build()


            // The lambda takes non-null arguments, so it can only be called after the null check
            // below.
            val showPrompt = { cryptoObject: BiometricCryptoObject, activity: Activity ->
                val executor = BackgroundExecutors.executorFor(activity)
                FingerprintPolicy.support.validateBiometricAuth(
                    executor,
                    cryptoObject,
                    this@BiometricLogonFragment,
                    attributes
                )
            }

            // cryptoObject is non-null whenever the cipher was created, so in practice this else
            // path is reached when the activity is null.
            if (cryptoObject != null && activity != null) {
                showPrompt(
                    cryptoObject,
                    activity
                )
            } else {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger.debug(TAG, "cryptoObject is null showing fallback option")
                Handler(Looper.getMainLooper()).post {
                    hideProgress()
                    logonListener?.navigateTo(
                        if (FingerprintPolicy.support.isFingerprintPinLogin(
                                requireContext()
                            )
                        ) PinFragment::class.java
                        else PasswordFragment::class.java
                    )
                }
            }
        }
    }

    // Key and cipher failures reset the stored credentials; CryptoException is unwrapped to its cause.
    private fun handleError(throwable: Throwable) {
        // A CryptoException is replaced by its cause and matched again. For example, a
        // CryptoException wrapping InvalidKeyException breaks out and clears the key store. A
        // CryptoException with a null cause leaves null, which reaches else and navigates to PIN
        // or password.
        var throwable_: Throwable? = throwable

        while (true) {
            when {
                (throwable_ is java.security.KeyStoreException) -> {
                    break
                }

                (throwable_ is java.security.UnrecoverableEntryException) -> {
                    break
                }

                (throwable_ is java.security.UnrecoverableKeyException) -> {
                    break
                }

                (throwable_ is java.security.NoSuchAlgorithmException) -> {
                    break
                }

                (throwable_ is java.security.InvalidKeyException) -> {
                    break
                }

                (throwable_ is java.security.SignatureException) -> {
                    break
                }

                (throwable_ is java.io.IOException) -> {
                    break
                }

                (throwable_ is javax.crypto.IllegalBlockSizeException) -> {
                    break
                }

                (throwable_ is java.security.cert.CertificateException) ||
                        (throwable_ is javax.crypto.NoSuchPaddingException) -> {

                    // Certificate and padding failures get the same reset as the break cases, just
                    // returning from inside the loop.
                    hideProgress()
                    GlobalScope.launch { SsiApi.clearKeyStore() }
                    logonListener?.onLogonEnd()
                    return
                }

                (throwable_ is CryptoException) -> {
                    throwable_ = (throwable_ as? CryptoException)?.cause
                }

                else -> {
                    // Any unlisted exception keeps the stored keys and only sends the user to the
                    // PIN or password screen.
                    Handler(Looper.getMainLooper()).post {
                        hideProgress()
                        logonListener?.navigateTo(
                            if (FingerprintPolicy.support.isFingerprintPinLogin(
                                    requireContext()
                                )
                            ) PinFragment::class.java
                            else PasswordFragment::class.java
                        )
                    }
                    return
                }
            }
        }
        // Reached only through a break, meaning one of the key store, key, signature, IO or
        // block-size exceptions was matched.
        hideProgress()
        GlobalScope.launch { SsiApi.clearKeyStore() }
        logonListener?.onLogonEnd()
    }

    override fun onDestroyView() {
        // Runs after super so the cached views are dropped once the view hierarchy is torn down.
        super.onDestroyView()
        clearViewCache()
    }

    override fun clearViewCache() {
        views.clear()
    }

    companion object {
        private const val TAG: String = "BiometricLogonFragment"
    }

    @Throws(CompassValidationException::class)
    override fun createLogonData(data: ByteArray?): AuthOperation {
        val builder = HwBackedOperation.Builder()
        builder.credentialType =
            if (FingerprintPolicy.support.isFingerprintPinLogin(
                    requireContext()
                )
            ) CredentialType.FINGERPRINT_PIN
            else CredentialType.FINGERPRINT_PASSWORD
        builder.data = data
        builder.challenge = challenge
        return builder.build()
    }
}
