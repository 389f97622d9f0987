/*
 * Wraps the app's secondary key store model in fire-and-forget coroutine calls, and shows the
 * dialogs for secure-hardware and device-lock errors. Each operation launches on a fresh
 * Default-dispatcher scope and sometimes moves to IO. Results reach the caller through callbacks,
 * and failures go to SsiHelper.logUnhandledException instead of being thrown. Probe results are
 * saved through the looked-up preferences store, so later synchronous checks such as
 * isSecureHardwareAvailable read the stored flag. The sample encryption check and
 * updateAlgoSpecStatus call each other, and the shared callCount bounds how often this repeats.
 */
package app.core

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import com.dorrifen.banking.android.cryptolib.exception.CryptoException
import com.dorrifen.banking.android.cryptolib.exception.NotInsideSecureHardwareException
import com.dorrifen.banking.commons.CommonsRegistry
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.bom.bank.R
import org.qualaro.bank.logon.model.GenericError
import org.qualaro.bank.preference.DefaultSharedPrefConstants
import org.qualaro.bank.preference.SBGSecurePreferenceConstants
import java.io.IOException
import java.security.InvalidKeyException
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.SignatureException
import java.security.UnrecoverableEntryException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Entry points for the secure key store operations, each run in the background.
 */
object SsiApi {

    val TAG = "SSIApi"

    val tag = TAG
    @JvmField
    val helper = SsiHelper()
    /**
     * Counts calls to runSampleEncryptionCheck. It goes up on every call, including the ones that
     * are refused, and nothing in this object resets it.
     */
    var callCount = 0
    /**
     * Resolved once when the object is first loaded. If the application instance or its callbacks
     * are null, this stays null and every keyStore?. call below does nothing.
     */
    private val keyStore = ApplicationBase2.getInstance()?.appCallbacks?.secondaryModel
    /**
     * Because of the !!, first access to SsiApi throws if ApplicationBase2.getInstance() returns
     * null at that moment.
     */
    private val keyguardManager = ApplicationBase2.getInstance()!!
        .getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

    fun getKeyguardManager() = keyguardManager
    @JvmStatic
    fun getKeyStore() = keyStore

    // Looks the logger up on first use
    private fun logger(): Logger {
        // The registry is queried only while the holder field is null. After that, every later
        // call reuses the cached instance.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        return LoggerHolder.logger
    }

    // Looks the preference provider up on first use
    private fun preferences(): PreferencesStore {
        // Same lazy lookup as logger(): the registry is asked only once, and the holder then
        // caches the result.
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        return PreferencesHolder.provider
    }

    /**
     * Runs the key store's byte array operation and passes its result on.
     *
     * @param onComplete call back for the byte array response
     */
    @JvmStatic
    fun fetchKeyBytes(onComplete: (ByteArray?) -> Unit) {
        // A new scope is created for each call, so the job is tied to no lifecycle and the caller
        // cannot cancel or await it. onComplete is the only way the result comes back.
        CoroutineScope(Dispatchers.Default).launch {
            try {
                keyStore?.runWithCipher(onComplete)
            } catch (e: Exception) {
                SsiHelper.logUnhandledException(e)
            }
        }
    }

    /**
     * Same flow as fetchKeyBytes, except the bytes are turned into text before the callback runs.
     */
    @JvmStatic
    fun fetchKeyString(onComplete: (String?) -> Unit) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                keyStore?.runWithKey {
                    // Null bytes are passed on as null. Other bytes are decoded with String's
                    // default charset.
                    onComplete.invoke(it?.let { bytes -> String(bytes) })
                }
            } catch (e: Exception) {
                SsiHelper.logUnhandledException(e)
            }
        }
    }

    /**
     * Records in preferences whether a key can be created inside secure hardware.
     * isSecureHardwareAvailable reads that flag.
     */
    fun testSecureHardware() {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                try {
                    // Generating a throwaway key is the probe itself. The callback runs only on
                    // success and stores true.
                    keyStore?.generateKey("test_key_secure_hardware", false, -1, false) {
                        logger().info(TAG, "secure key fetched")
                        preferences().putBoolean(
                            SBGSecurePreferenceConstants
                                .KEY_IS_RSA_KEY_SECURE_HARDWARE_AVAILABLE,
                            true
                        )
                    }
                } catch (e: Exception) {
                    // Only this exception means the hardware is absent, so only it stores false.
                    // Other failures leave the stored flag unchanged and are logged as warnings.
                    if (e is NotInsideSecureHardwareException) {
                        preferences().putBoolean(
                            SBGSecurePreferenceConstants
                                .KEY_IS_RSA_KEY_SECURE_HARDWARE_AVAILABLE,
                            false
                        )
                    } else {
                        logger().warn(TAG, e)
                    }
                }
            } catch (e: Exception) {
                // Catches failures thrown by the preferences or logger calls inside the inner
                // catch.
                SsiHelper.logUnhandledException(e)
            }
        }
    }


    @JvmStatic
    fun clearKeyStore() {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                keyStore?.getState()
            } catch (e: Exception) {
                SsiHelper.logUnhandledException(e)
            }
        }
    }

    @JvmStatic
    @Throws(NotInsideSecureHardwareException::class)
    fun storeKey(value: ByteArray?) {
        // A null value launches nothing. Errors inside the coroutine are logged, so the caller
        // never sees an exception.
        value?.let {
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    // The wrap runs on the IO dispatcher, and the launched job finishes only after
                    // it returns.
                    withContext(Dispatchers.IO) {
                        keyStore?.wrapData(it)
                    }
                } catch (e: Exception) {
                    SsiHelper.logUnhandledException(e)
                }
            }
        }

    }

    private fun unwrapString(output: String) {
        CoroutineScope(Dispatchers.Default).launch {
            try {
                withContext(Dispatchers.IO) {
                    keyStore?.unwrapData(output.toByteArray())
                }
            } catch (e: Exception) {
                SsiHelper.logUnhandledException(e)
            }
        }
    }

    class SsiHelper {
        companion object {

            @JvmStatic
            fun showGenericError(
                activity: BaseAppCompatActivity?, error: GenericError?,
                listener: SimpleDialogButtonListener?, showNegative: Boolean
            ) {
                // Nothing is shown for a null error, a null activity, or any error other than the
                // two handled cases.
                error?.let {
                    when (error) {
                        GenericError.NO_SECURE_HARDWARE_ERROR -> {
                            activity?.let {
                                // Uses the face unlock label if FingerprintPolicy reports face
                                // support, otherwise the fingerprint label. That label fills the
                                // placeholder in the error's message resource.
                                val mode = activity.let {
                                    if (FingerprintPolicy.Support.isFaceAvailable(activity)) {
                                        activity.getString(R.string.face_unlock)
                                    } else {
                                        activity.getString(R.string.fingerprint)
                                    }
                                }
                                val message = activity.getString(error.msgResId, mode)
                                val errorDialog = ErrorDialogRunnable(activity, activity, listener, null, message)
                                // Posting to the main looper lets this run from a background
                                // coroutine while the dialog is still built on the UI thread.
                                Handler(Looper.getMainLooper()).post(errorDialog)
                            }
                        }
                        GenericError.DEVICE_NOT_SECURE_ERROR -> {
                            activity?.let {
                                // When showNegative is true, the negative button reads Cancel.
                                // When it is false, the button offers the fall-back to full
                                // credentials.
                                activity.showDialogOptions(
                                    activity.getString(error.msgResId),
                                    activity.getString(R.string.settings),
                                    if (showNegative) activity.getString(R.string.cancel) else {
                                        activity.getString(R.string.label_negative_button_full_creds)
                                    },
                                    listener ?: object : SimpleDialogButtonListener() {
                                        override fun onPositiveButtonClick() {
                                            val intent = Intent(
                                                Settings.ACTION_SECURITY_SETTINGS
                                            )
                                            activity.startActivity(intent)
                                        }
                                    })
                            }
                        }
                        else -> {}
                    }
                }
            }

            fun isSecureHardwareUsable(): Boolean {
                return SsiApi.getKeyStore()?.isEnabled() == true
                        && SsiApi.getKeyStore()?.isAvailable()!!.not()
            }

            @JvmStatic
            fun isSecureHardwareAvailable(): Boolean {
                // Defaults to true, so the hardware is assumed present until testSecureHardware
                // has stored a result.
                return preferences().getBoolean(
                    SBGSecurePreferenceConstants.KEY_IS_RSA_KEY_SECURE_HARDWARE_AVAILABLE,
                    true
                )
            }

            @JvmStatic
            fun hasSimplifiedLogonToken(): Boolean {
                // A non-blank stored token string is enough on its own. The alias-keyed bytes are
                // checked only when that string is missing or blank.
                if (!preferences().getString(
                        SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN
                    ).isNullOrBlank()
                ) {
                    return true
                }
                CustomerTokenKeyProvider()
                val aliasKey = CustomerTokenKeyProvider.getCustomerAliasKey()
                // Missing bytes come back as the empty default, so both null and empty mean there
                // is no token.
                val bytes = preferences().getBytes(aliasKey, ByteArray(0))
                return bytes != null && bytes.isNotEmpty()
            }


            /**
             * Stores the status and then runs the sample check again with it.
             * runSampleEncryptionCheck calls this with the flipped status on failure, so the two
             * recurse until callCount stops them.
             */
            fun updateAlgoSpecStatus(
                test: String,
                status: Boolean
            ) {
                preferences().putBoolean(
                    DefaultSharedPrefConstants.KEY_SAMPLE_SE_ALGO_SPEC_STATUS,
                    status,
                )
                runSampleEncryptionCheck(test, status)
            }

            /**
             * Follows a chain of CryptoException causes down to the first cause that is not a
             * CryptoException, then picks the log level from that cause.
             */
            fun logUnhandledException(throwable: Throwable?) {
                var e = throwable
                while (true) {
                    when (e) {
                        is CryptoException -> {
                            // For example, CryptoException(CryptoException(IOException)) unwraps
                            // twice and is logged as a warning. A CryptoException with no cause
                            // makes e null, which is logged as an error.
                            e = e.cause
                        }
                        is KeyStoreException, is UnrecoverableEntryException,
                        is UnrecoverableKeyException, is NoSuchAlgorithmException,
                        is InvalidKeyException, is SignatureException,
                        is IOException, is IllegalBlockSizeException,
                        is CertificateException, is NoSuchPaddingException
                        -> {
                            // The listed key store and cipher exceptions are treated as expected
                            // failures and logged at warn level.
                            logger().warn(TAG, e)
                            break
                        }
                        else -> {
                            logger().error(
                                TAG,
                                "unhandled exception in SSIApi", e
                            )
                            break
                        }
                    }
                }
            }

            fun checkAlgoSpec(test: String, status: Boolean) {
                // Runs the check without storing a status first, unlike updateAlgoSpecStatus.
                SsiApi.runSampleEncryptionCheck(test, status)
            }
        }


    }


    /**
     * Decrypts the sample text, then compares the key store's secure result with test. A match
     * stores status. A mismatch or an exception stores !status and retries through
     * updateAlgoSpecStatus. Trace: the first call sees callCount 0 and runs. After a mismatch, the
     * second call sees 1 and runs. After another mismatch, the third call sees 2 and logs the
     * error below instead of launching.
     */
    fun runSampleEncryptionCheck(test: String, status: Boolean) {
        // The check runs only while the previous attempt count is at most 1
        if (callCount++ <= 1) {
            CoroutineScope(Dispatchers.Default).launch {
                try {
                    withContext(Dispatchers.IO) {
                        try {
                            keyStore?.decryptBytes(test.toByteArray())
                            keyStore?.runSecure {
                                // A null result from runSecure skips both branches, so no status
                                // is written.
                                it?.let { bytes ->
                                    if (test == String(bytes)) {
                                        preferences().putBoolean(
                                            DefaultSharedPrefConstants.KEY_SAMPLE_SE_ALGO_SPEC_STATUS, status
                                        )
                                    } else {
                                        SsiHelper.updateAlgoSpecStatus(test, !status)
                                    }
                                }

                            }
                        } catch (e: Exception) {
                            logger().debug(
                                TAG,
                                "Exception while detecting the aplgo spec: ${e.message}"
                            )
                            SsiHelper.updateAlgoSpecStatus(test, !status)
                        }
                    }
                } catch (e: Exception) {
                    SsiHelper.logUnhandledException(e)
                }
            }
        } else {
            // The error is only logged, and no preference is written, so the last stored status
            // stays in force.
            logger().error(
                TAG, CryptoException(
                    Exception(
                        "Exception while detecting algo spec to be used to " +
                                "initialise Cipher for data encryption."
                    )
                )
            )
        }

    }


    @JvmStatic
    fun showError(activity: BaseAppCompatActivity?, error: GenericError?, listener: SimpleDialogButtonListener?) {
        // Passes showNegative as false, so the device-not-secure dialog shows the full-credentials
        // button.
        SsiHelper.showGenericError(activity, error, listener, false)
    }

    @JvmStatic
    fun showErrorDialog(
        activity: BaseAppCompatActivity?, error: GenericError?, listener: SimpleDialogButtonListener?,
        showNegative: Boolean
    ) {
        SsiHelper.showGenericError(activity, error, listener, showNegative)
    }

    @JvmStatic
    fun hasSimplifiedLogonToken(): Boolean {
        return SsiHelper.hasSimplifiedLogonToken()
    }

    @JvmStatic
    fun requiresCredentialReset(): Boolean {
        // True when the stored credential type is simplified or when the upgrade flag is set. A
        // null credential type counts as false, and the flag defaults to false.
        return LogonActions.readCredentialType()?.isSimplified() == true ||
                preferences().getBoolean(
                    SBGSecurePreferenceConstants.KEY_RESET_CREDENTIALS_ON_UPGRADE, false
                )
    }
}
