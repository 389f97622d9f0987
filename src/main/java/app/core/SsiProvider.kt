/*
 * Stores and retrieves login secrets (user id, logon token, a sample value, a temporary CAN) in a
 * secure preference store, and uses a per-secret key provider through processData or processCipher
 * when the secure-hardware checks select that path. The logger, preference store and feature
 * toggles are looked up from CommonsRegistry on first use and cached in shared holder objects, so
 * every instance uses the same ones. The writers (decryptBytes, unwrapData, wrapData) store the
 * raw bytes in preferences when the key path is not taken or throws. The readers (runSecure,
 * runWithKey, runWithCipher, executeSecure) pass their result to a callback instead of returning
 * it. The remaining getters and setters each read or write one preference key or toggle with a
 * fixed default.
 */
package app.core

import com.dorrifen.banking.android.cryptolib.exception.CryptoException
import com.dorrifen.banking.android.cryptolib.exception.DeviceNotSecureException
import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.commons.store.Key
import org.qualaro.bank.preference.DefaultSharedPrefConstants
import org.qualaro.bank.preference.SBGSecurePreferenceConstants
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.NoSuchPaddingException
import javax.inject.Inject

class SsiProvider @Inject constructor(private val mIKeyStorage: KeyStorage) : SsiCipherProvider(mIKeyStorage) {

    // Lazily resolves the shared logger from the registry.
    private fun logger(): Logger {
        // The cached value lives in a holder shared across instances, so after the first lookup
        // every later call from any instance skips the registry.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        return LoggerHolder.logger
    }

    // Lazily resolves the shared secure preference store from the registry.
    private fun secureStore(): PreferencesStore {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        return PreferencesHolder.store
    }

    // Lazily resolves the shared feature toggles from the registry.
    private fun featureToggles(): ConfigStore {
        if (ConfigHolder.configStore == null) {
            ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore::class.java)
        }
        return ConfigHolder.configStore
    }

    override fun clearKeys() {
        // Sets the flag that isAvailable reads, so isAvailable returns true after this call.
        secureStore().putBoolean(SimplifiedLoginKeys.IS_HARDWARE_BACKED_ENCRYPTION, true)
    }

    override fun getKeyBytes(): ByteArray? {
        // The temporary security number takes priority; the temporary password is read only when
        // that entry is null.
        val securityNumberTemp = secureStore().getString(SBGSecurePreferenceConstants.KEY_SECURITY_NUMBER_TEMP)
        val encryptedData = if (securityNumberTemp == null) {
            secureStore().getString(SBGSecurePreferenceConstants.KEY_PASSWORD_TEMP)
        } else {
            securityNumberTemp
        }
        // Both temporary entries are removed whichever one was used, so the value can be read only
        // once and a second call returns null.
        secureStore().remove(SBGSecurePreferenceConstants.KEY_SECURITY_NUMBER_TEMP)
        secureStore().remove(SBGSecurePreferenceConstants.KEY_PASSWORD_TEMP)
        // Encoded as UTF-8, which is Kotlin's default; null when neither entry existed.
        return encryptedData?.toByteArray()
    }

    override fun getKeyHandle(): KeyHandle<out Key<*>> {
        return PinKeyProvider()
    }

    override fun getState(): Any {
        // The three deletions run in order inside one try, so an exception skips the deletions
        // that follow it; the failure is only logged and Unit is still returned.
        try {
            CustomerNumberKeyProvider()
            mIKeyStorage.deleteKey("customer_number")
            PinKeyProvider()
            mIKeyStorage.deleteKey("security_number")
            CustomerTokenKeyProvider()
            mIKeyStorage.deleteKey("customer_token")
        } catch (e: Exception) {
            logger().warn(TAG, "Exception while recycling keys: $e")
        }
        return Unit
    }

    override fun isAvailable(): Boolean {
        // Defaults to false until clearKeys stores true.
        return secureStore().getBoolean(SimplifiedLoginKeys.IS_HARDWARE_BACKED_ENCRYPTION, false)
    }

    override fun isEnabled(): Boolean {
        val builder = StringBuilder("is feature killed -- ")
        // The result is true when the toggle is absent or false, and false when it is true; the
        // toggle is read once for the log and again for the result.
        builder.append(!featureToggles().getBoolean("hw.ssi.enabled", false))
        val message = builder.toString()
        logger().info(TAG, message)
        return !featureToggles().getBoolean("hw.ssi.enabled", false)
    }

    override fun isLocked(): Boolean {
        // Reads the key that setEnabled writes; defaults to false.
        return secureStore().getBoolean(SBGSecurePreferenceConstants.KEY_IS_STRONG_BOX_AVAILABLE, false)
    }

    override fun isReady(): Boolean {
        return featureToggles().getBoolean("faceunlock.enabled", false)
    }

    override fun needsUnlock(): Boolean {
        // The same key and default are passed as the last argument to processData by all three
        // writers.
        return secureStore().getBoolean(DefaultSharedPrefConstants.KEY_SAMPLE_SE_ALGO_SPEC_STATUS, true)
    }

    override fun reset() {
        // Temporary keys are always cleared; the user id and logon token are removed only when
        // isEnabled is false, that is when the hw.ssi.enabled toggle is true.
        LogonPolicy.actions.clearTempKeys()
        if (!isEnabled()) {
            secureStore().remove(SBGSecurePreferenceConstants.KEY_USER_ID)
            secureStore().remove(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN)
        }
    }

    override fun setEnabled(isLocked: Boolean) {
        secureStore().putBoolean(SBGSecurePreferenceConstants.KEY_IS_STRONG_BOX_AVAILABLE, isLocked)
    }

    public override suspend fun decryptBytes(ciphertext: ByteArray?) {
        logger().info(TAG, "started encryptSample")
        // The key path needs available=true and usable=false; any other combination stores the raw
        // bytes in preferences.
        val useKeystore = !SsiApi.SsiHelper.isSecureHardwareUsable() && SsiApi.SsiHelper.isSecureHardwareAvailable()
        if (!useKeystore) {
            secureStore().putBytes(SBGSecurePreferenceConstants.KEY_SAMPLE_KEYSTORE_ALIAS, ciphertext)
        } else {
            try {
                // A null input on the key path returns from the whole method, so nothing is stored
                // and the closing log line is skipped.
                val bytes = ciphertext ?: return
                processData(true, bytes, SampleKeystoreKeyProvider(), false, secureStore().getBoolean(DefaultSharedPrefConstants.KEY_SAMPLE_SE_ALGO_SPEC_STATUS, true))
            } catch (e: Exception) {
                logger().error(TAG, e)
                // If the key path throws, the unprocessed bytes are stored under the same key, so
                // the value is kept either way.
                secureStore().putBytes(SBGSecurePreferenceConstants.KEY_SAMPLE_KEYSTORE_ALIAS, ciphertext)
            }
        }
        logger().info(TAG, "ended encryptSample rsaEncrypt")
    }

    public override suspend fun unwrapData(token: ByteArray?) {
        logger().info(TAG, "started setUserCAN")
        // Same flow as decryptBytes, using the user id key and CustomerNumberKeyProvider.
        val useKeystore = !SsiApi.SsiHelper.isSecureHardwareUsable() && SsiApi.SsiHelper.isSecureHardwareAvailable()
        if (!useKeystore) {
            secureStore().putBytes(SBGSecurePreferenceConstants.KEY_USER_ID, token)
        } else {
            try {
                val bytes = token ?: return
                processData(true, bytes, CustomerNumberKeyProvider(), false, secureStore().getBoolean(DefaultSharedPrefConstants.KEY_SAMPLE_SE_ALGO_SPEC_STATUS, true))
            } catch (e: Exception) {
                logger().error(TAG, e)
                secureStore().putBytes(SBGSecurePreferenceConstants.KEY_USER_ID, token)
            }
        }
        logger().info(TAG, "ended setUserCAN rsaEncrypt")
    }

    override suspend fun wrapData(token: ByteArray?) {
        val useKeystore = !SsiApi.SsiHelper.isSecureHardwareUsable() && SsiApi.SsiHelper.isSecureHardwareAvailable()
        if (!useKeystore) {
            secureStore().putBytes(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN, token)
        } else {
            try {
                // Unlike the other two writers, a null token is passed to processData instead of
                // returning early.
                processData(true, token, CustomerTokenKeyProvider(), false, secureStore().getBoolean(DefaultSharedPrefConstants.KEY_SAMPLE_SE_ALGO_SPEC_STATUS, true))
            } catch (e: Exception) {
                logger().error(TAG, e)
                secureStore().putBytes(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN, token)
            }
        }
    }

    @Throws(DeviceNotSecureException::class)
    override fun verifyDevice() {
        // All three checks must pass: the keyguard reports a secure device, DeviceInfo reports it
        // trusted, and the stored hardware flag (default true) is set. Otherwise
        // DeviceNotSecureException is thrown.
        var secure = false
        if (SsiApi.getKeyguardManager().isDeviceSecure) {
            if (DeviceInfo.isDeviceTrusted()) {
                secure = secureStore().getBoolean(SBGSecurePreferenceConstants.KEY_IS_RSA_KEY_SECURE_HARDWARE_AVAILABLE, true)
            }
        }
        if (!secure) {
            throw DeviceNotSecureException("Keyguard says device is not secured")
        }
    }

    public override suspend fun executeSecure(handler: (ByteArray?) -> Unit) {
        // The temporary CAN takes priority; runWithCipher is consulted only when it is absent.
        var decryptedUserCAN = secureStore().getString(SBGSecurePreferenceConstants.KEY_CAN_TEMP)?.toByteArray(Charsets.UTF_8)
        if (decryptedUserCAN == null) {
            // The lambda only assigns the local, so the handler below gets a value only if
            // runWithCipher invokes this callback before it returns; otherwise it gets null.
            runWithCipher { decryptedUserCAN = it }
        }
        logger().info(TAG, "getTempOrDecryptedUserCAN --- ${decryptedUserCAN?.size}")
        handler(decryptedUserCAN)
    }

    @Throws(
        CryptoException::class,
        DeviceNotSecureException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    override suspend fun runWithKey(handler: (ByteArray?) -> Unit) {
        logger().info(TAG, "getuserToken started")
        var bytes: ByteArray? = null
        val userToken = secureStore().getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN)
        // When hardware is not usable and the stored token is null or empty, processCipher
        // receives the caller's handler, and this method returns without calling the handler
        // itself.
        if (!SsiApi.SsiHelper.isSecureHardwareUsable()) {
            if (userToken.isNullOrEmpty()) {
                processCipher(true, CustomerTokenKeyProvider(), null, handler)
                return
            }
        }
        // Otherwise the stored token is passed as UTF-8 bytes: an empty token on usable hardware
        // gives an empty array, and a missing one gives null.
        if (userToken != null) {
            bytes = userToken.toByteArray(Charsets.UTF_8)
        }
        handler(bytes)
    }

    @Throws(
        CryptoException::class,
        DeviceNotSecureException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    override suspend fun runSecure(handler: (ByteArray?) -> Unit) {
        logger().info(TAG, "decryptSample started")
        var bytes: ByteArray? = null
        val decryptedStringFromPreferences = secureStore().getString(SBGSecurePreferenceConstants.KEY_SAMPLE_KEYSTORE_ALIAS)
        // This is the writers' test (available but not usable); when it holds, the stored
        // preference value is ignored and processCipher with SampleKeystoreKeyProvider supplies
        // the result.
        if (!SsiApi.SsiHelper.isSecureHardwareUsable() && SsiApi.SsiHelper.isSecureHardwareAvailable()) {
            processCipher(true, SampleKeystoreKeyProvider(), null, handler)
            return
        }
        bytes = decryptedStringFromPreferences?.toByteArray(Charsets.UTF_8)
        handler(bytes)
    }

    @Throws(
        CryptoException::class,
        DeviceNotSecureException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    public override suspend fun runWithCipher(handler: (ByteArray?) -> Unit) {
        var bytes: ByteArray? = null
        val userId = secureStore().getString(SBGSecurePreferenceConstants.KEY_USER_ID)
        val tempCan = secureStore().getString(SBGSecurePreferenceConstants.KEY_CAN_TEMP)
        if (!SsiApi.SsiHelper.isSecureHardwareUsable()) {
            // processCipher is chosen only on non-usable hardware with both entries null or blank;
            // for example userId="" and tempCan=" " selects it, while tempCan="9" does not.
            if ((userId == null || userId.isBlank()) && (tempCan == null || tempCan.isBlank())) {
                processCipher(true, CustomerNumberKeyProvider(), null, handler)
                return
            }
        }
        // A non-null userId is used even when blank, so userId=" " with tempCan="9" passes the
        // bytes of the space; tempCan is used only when userId is null.
        if (userId != null) {
            bytes = userId.toByteArray(Charsets.UTF_8)
        } else {
            bytes = tempCan?.toByteArray(Charsets.UTF_8)
        }
        handler(bytes)
    }

    companion object {
        /**
         * Tag passed to every logger call in this class.
         */
        private val TAG = "SBGSSIProvider"
    }
}
