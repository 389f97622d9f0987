/*
 * Decides whether biometric login can be offered and carries a biometric prompt through to a
 * decrypted PIN password. Availability checks combine the Biometrics singleton with stored
 * preferences, and face biometrics also need SsiApi's key store to report ready. validateBiometric
 * hands the prompt to Biometrics; on success the unlocked Cipher goes to the app's primary model
 * with FETCH_PIN_PASSWORD, and a result observer turns the outcome into onKeysGenerated, retry,
 * lockout or key-reset calls on the BiometricView. The preferences store and logger are looked up
 * from CommonsRegistry on first use and kept in PreferencesHolder and LoggerHolder. The static
 * wrappers forward to Support, which is exposed as a field for Java callers.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.dorrifen.banking.android.cryptolib.exception.CryptoException
import com.dorrifen.banking.android.cryptolib.exception.DeviceNotSecureException
import com.dorrifen.banking.android.logon.biometric.base.Biometrics
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthDialogAttributes
import com.dorrifen.banking.android.logon.biometric.model.BiometricAuthFailureDetails
import com.dorrifen.banking.android.logon.biometric.model.BiometricType
import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys
import com.dorrifen.banking.android.logon.util.SSIMode
import com.dorrifen.banking.android.logon.util.SilverFuelUtil
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.session.stg.constant.CredentialType
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.UnrecoverableEntryException
import java.security.UnrecoverableKeyException
import java.util.concurrent.Executor
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import org.qualaro.bank.preference.SBGSecurePreferenceConstants

object FingerprintPolicy {

    private val TAG: String = "FingerprintPolicy"
    @JvmField
    val support = Support

    object Support {
        /**
         * Needs a non-null context and available biometrics. For face, the SsiApi key store must
         * also exist and be ready, and a null key store counts as not usable. Fingerprint skips
         * the key store check.
         */
        fun isBiometricUsable(context: Context?): Boolean {
            return context != null && Biometrics.INSTANCE.isBiometricAvailable(context) &&
                    if (isFaceAvailable(context)) SsiApi.getKeyStore()?.isReady() ?: false else true

        }

        /**
         * A null context returns false before Biometrics is queried. FACE is reported only when
         * biometrics are available at all.
         */
        fun isFaceAvailable(context: Context?): Boolean {
            return context != null && Biometrics.INSTANCE.isBiometricAvailable(context) && Biometrics.INSTANCE.getBiometricType(
                context
            ) == BiometricType.FACE
        }

        /**
         * The simplified logon option is stored as a string holding a number that is compared with
         * FINGERPRINT_PIN through equalsOrdinal. A null or empty value gives false. A non-numeric
         * value such as "abc" is logged and also gives false. The preference is read before the
         * context is checked, so a null context still touches the store.
         */
        fun isFingerprintPinLogin(context: Context?): Boolean {
            if (PreferencesHolder.store == null) {
                // This lookup happens only once. The !! on the next line relies on the registry
                // returning a store.
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            val simplifiedKey = PreferencesHolder.store!!.getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_OPTION)
            if (!simplifiedKey.isNullOrEmpty()) {
                try {
                    val value = simplifiedKey.toInt()
                    return (context != null && CredentialType.FINGERPRINT_PIN.equalsOrdinal(value))
                }catch (e: NumberFormatException) {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                    }
                    LoggerHolder.logger!!.error(FingerprintPolicy.getTag(), e)
                }
            }
            return false
        }

        fun validateBiometricAuth(
            executor: Executor,
            authCallback: BiometricCryptoObject,
            view: BiometricView,
            attributes: BiometricAuthDialogAttributes
        ) {

            // view.context serves both to pick the biometric type and to show the prompt. Every
            // outcome is reported back through the BiometricView methods.
            Biometrics.INSTANCE.validateBiometric(
                executor,
                authCallback,
                view.context,
                Biometrics.INSTANCE.getBiometricType(view.context),
                object : Biometrics.BiometricCallback {

                    override fun onSuccess(cipher: Cipher) {
                        // Declared outside the observer so the success branch can set it. It stays
                        // null on any other result.
                        var passwordBytes: ByteArray? = null
                        // The view hears of the successful prompt before the password fetch
                        // starts, not after decryption.
                        view.onBiometricSuccess()
                        // If the app instance, its callbacks or the primary model is null, nothing
                        // runs and the view gets no callback after onBiometricSuccess.
                        val channel = ApplicationBase2.getInstance()?.appCallbacks?.primaryModel
                        channel?.context = view.context
                        // The cipher unlocked by the prompt is what the FETCH_PIN_PASSWORD use
                        // case works with.
                        channel?.execute(SilverFuelUseCase.Params(SSIMode.FETCH_PIN_PASSWORD, cipher = cipher)) { request ->
                            if (request != null) {
                                // The observer is attached only when a request object comes back.
                                // A null request produces no later view callback.
                                request.observer = ResourceFactory.StateObserver { result ->
                                    var customerToken: ByteArray? = null
                                    if (result is Either.Right) {
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                                        }
                                        LoggerHolder.logger!!.info(FingerprintPolicy.getTag(), "Decryption done logging in")
                                        // A Right result carries both the password bytes and the
                                        // customer token handed to onKeysGenerated.
                                        passwordBytes = result.data.bytes
                                        customerToken = result.data.customerToken
                                    } else if (result is Either.Left) {
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                                        }
                                        LoggerHolder.logger!!.info(FingerprintPolicy.getTag(), "handleFailure ")
                                        val error = result.error
                                        // A CryptoException is classified by its cause. Key store,
                                        // key, signature, IO and block-size causes ask for a
                                        // retry. A DeviceNotSecureException cause locks the user
                                        // out. Any other cause, including a null one, resets the
                                        // keys.
                                        if (error is SsiFailure && error.exception is CryptoException) {
                                            val errorThrowable = error.exception?.cause
                                            if (LoggerHolder.logger == null) {
                                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                                            }
                                            LoggerHolder.logger!!.warn(FingerprintPolicy.getTag(), errorThrowable)
                                            when (errorThrowable) {
                                                is KeyStoreException,
                                                is UnrecoverableEntryException,
                                                is UnrecoverableKeyException,
                                                is NoSuchAlgorithmException,
                                                is InvalidKeyException,
                                                is SignatureException,
                                                is IOException,
                                                is IllegalBlockSizeException -> view.onPromptRetry()
                                                is DeviceNotSecureException -> view.onLockedOut()
                                                else -> view.onKeysReset()
                                            }
                                            // Returning here keeps onKeysGenerated from running
                                            // with null values after a crypto failure.
                                            return@StateObserver
                                        }
                                        // This case handles a DeviceNotSecureException that is not
                                        // wrapped in a CryptoException. Any other Left error ends
                                        // with no view callback.
                                        if (error is SsiFailure && error.exception is DeviceNotSecureException) {
                                            view.onLockedOut()
                                        }
                                        return@StateObserver
                                    }
                                    // Reached for Right results. A result that is neither Right
                                    // nor Left also lands here, with both values null.
                                    view.onKeysGenerated(passwordBytes, customerToken)
                                }
                            }
                        }
                    }

                    override fun onFailure(
                        reason: Biometrics.BiometricFailureReason?,
                        details: BiometricAuthFailureDetails
                    ) {
                        // Lockouts pass their failure details to the view. Cancel is reported on
                        // its own. Opting for the password, API failures, a null reason and any
                        // other reason all reset the keys.
                        when (reason) {
                            Biometrics.BiometricFailureReason.LOCKOUT,
                            Biometrics.BiometricFailureReason.LOCKOUT_PERMANENT -> view.onBiometricFailure(details)
                            Biometrics.BiometricFailureReason.CANCELLED -> view.onPromptCancelled()
                            Biometrics.BiometricFailureReason.OPTED_PASSWORD,
                            Biometrics.BiometricFailureReason.API_FAILURE -> view.onKeysReset()
                            else -> {
                                if (LoggerHolder.logger == null) {
                                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                                }
                                LoggerHolder.logger!!.warn(FingerprintPolicy.getTag(), "Invalid switch case - onBiometricFailure")
                                view.onKeysReset()
                            }
                        }
                        // onPromptShown runs after every failure branch, including the fallback.
                        view.onPromptShown()
                    }
                },
                attributes
            )
        }
    }

    /**
     * The private TAG is exposed here so the logging calls inside Support can use it.
     */
    fun getTag() = TAG

    @JvmStatic
    fun isFaceBiometric(context: Context?) = support.isFaceAvailable(context)

    @JvmStatic
    fun isBiometricEnabled(context: Context?) = support.isBiometricUsable(context)

    @JvmStatic
    fun isFingerprintPinEnabled(context: Context?) = support.isFingerprintPinLogin(context)

    @JvmStatic
    fun validateBiometric(
        executor: Executor,
        authCallback: BiometricCryptoObject,
        view: BiometricView,
        attributes: BiometricAuthDialogAttributes
    ) {
        support.validateBiometricAuth(
            executor,
            authCallback,
            view,
            attributes
        )
    }

    @JvmStatic
    fun openSecuritySettings(context: Context) {
        // The intent sets no new-task flag, so a caller passing a non-Activity context gets an
        // exception from startActivity.
        context.startActivity(Intent(Settings.ACTION_SECURITY_SETTINGS))
    }

    @JvmStatic
    fun isFingerprintSetUp(): Boolean {
        val existingType = LogonActions.readCredentialType()
        // A fingerprint setup only counts while no simplified-login security or biometric type is stored.
        return if (CredentialType.isSetupTypeFingerprint(existingType)) {
            // Starts true and turns false when either preference holds a non-empty value. For
            // example, a stored security type with an empty biometric type returns false.
            var isEmpty = true
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            val securityType = PreferencesHolder.store!!.getStringOrDefault(SimplifiedLoginKeys.PREF_SECURITY_TYPE, null)
            if (!securityType.isNullOrEmpty()) {
                isEmpty = false
            }
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            val biometricType = PreferencesHolder.store!!.getStringOrDefault(SimplifiedLoginKeys.PREF_BIOMETRIC_TYPE, null)
            if (!biometricType.isNullOrEmpty()) {
                isEmpty = false
            }
            isEmpty
        } else {
            false
        }

    }

    @JvmStatic
    fun isBiometricRegistered(context: Context?): Boolean {
        // Unlike the Support checks, this passes a null context straight to Biometrics.
        return Biometrics.INSTANCE.isBiometricRegistered(context)
    }

    @JvmStatic
    fun deregisterBiometric() {
        // The application instance becomes the model's context here, since there is no view. If
        // getInstance returns null, channel is null and nothing runs.
        val channel = ApplicationBase2.getInstance()?.appCallbacks?.primaryModel
        channel?.context = ApplicationBase2.getInstance()!!
        val serviceSuccessListener: SilverFuelUtil.StatusCallback? = null
        // Runs DE_REGISTER on the primary model. The observer reports a Right result as success to
        // serviceSuccessListener only when that listener is non-null.
        channel?.execute(SilverFuelUseCase.Params(SSIMode.DE_REGISTER)) { request ->
            if (request != null) {
                request.observer = ResourceFactory.StateObserver { result ->
                    serviceSuccessListener?.onStatus(result is Either.Right)
                }
            }
        }
    }

}
