/*
 * Implements CipherStore on top of a KeyStorage. `generateKey` makes an RSA key pair,
 * `processData` encrypts data with its public key and saves the result in preferences under
 * `identifier.value`, and `processCipher` reads that entry back and decrypts it with an RSA-OAEP
 * cipher. `processCipher` yields null until `processData` has stored something for the same
 * handle. Separately, `encryptBytes` and `transformBytes` decrypt and encrypt hex data with a key
 * and AAD hashed from flavour plus uid. Both processing methods call `verifyDevice` unless
 * `forInit` is true.
 */
package app.core

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import com.dorrifen.banking.android.cryptolib.exception.CryptoException
import com.dorrifen.banking.android.cryptolib.exception.DeviceNotSecureException
import com.dorrifen.banking.android.cryptolib.exception.NotInsideSecureHardwareException
import com.dorrifen.banking.commons.CommonsRegistry
import com.dorrifen.banking.commons.security.Crypto
import com.dorrifen.banking.commons.store.Key
import java.math.BigInteger
import java.nio.charset.StandardCharsets
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.util.Calendar
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

/**
 * All crypto methods are final; subclasses can override only the two no-op hooks below.
 */
abstract class SsiCipherProvider(private val keyStore: KeyStorage) : CipherStore {
    @Throws(
        CryptoException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Builds an RSA-OAEP (SHA-256) cipher in decrypt mode, using the key found by the handle's
     * description and no explicit parameter spec.
     */
    final override fun createCipher(loadKey: KeyHandle<out Key<*>>) =
        keyStore.initCipher(
            "RSA/ECB/OAEPWithSHA-256AndMGF1Padding",
            Cipher.DECRYPT_MODE,
            keyStore.getKey(loadKey.description), null
        )

    /**
     * Despite its name, this decrypts: it reverses `transformBytes` by deriving the same key and
     * AAD from `flavour` and `uid`.
     */
    final override fun encryptBytes(
        localStore: ByteArray?,
        flavour: ByteArray?,
        uid: String
    ): ByteArray {
        // The key is the SHA-512 hex digest of flavour text followed by uid, as UTF-8 bytes. A
        // null flavour is interpolated as the text "null", so the digest is still computed.
        val aesKey =
            HashUtils.digestHex("SHA-512", "${flavour?.toString(StandardCharsets.UTF_8)}$uid").toByteArray(
                StandardCharsets.UTF_8
            )
        // The AAD uses the same input as the key, hashed with SHA-256 instead.
        val aAD =
            HashUtils.digestHex("SHA-256", "${flavour?.toString(StandardCharsets.UTF_8)}$uid").toByteArray(
                StandardCharsets.UTF_8
            )
        return Crypto.decryptFromHex(aesKey, aAD, localStore)
    }

    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        InvalidKeySpecException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    /**
     * Encrypts `store` with the key and AAD derived exactly as in `encryptBytes`, and returns the
     * hex text as UTF-8 bytes.
     */
    final override fun transformBytes(
        store: ByteArray,
        flavour: ByteArray?,
        uid: String
    ): ByteArray {
        val aesKey =
            HashUtils.digestHex("SHA-512", "${flavour?.toString(StandardCharsets.UTF_8)}$uid").toByteArray(
                StandardCharsets.UTF_8
            )
        val aAD =
            HashUtils.digestHex("SHA-256", "${flavour?.toString(StandardCharsets.UTF_8)}$uid").toByteArray(
                StandardCharsets.UTF_8
            )
        return Crypto.encryptToHex(aesKey, aAD, store).toByteArray(StandardCharsets.UTF_8)
    }


    /**
     * Creates an RSA 2048 key pair under `keyAlias` and hands `um` the generated key, or null if
     * KeyStorage produced none. If the key is not hardware-backed, it throws before `um` is
     * called.
     */
    @Throws(CryptoException::class, NotInsideSecureHardwareException::class)
    final override fun generateKey(
        keyAlias: String,
        timeout: Boolean,
        validSeconds: Int,
        isBiometricChanged: Boolean,
        um: (java.security.Key?) -> Unit
    ) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.info(TAG, "createSecureRSAKey started")
        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        // The certificate is valid from now until one year later; for example, a key made now
        // expires on the same day next year.
        end.add(Calendar.YEAR, 1)

        // `timeout` controls whether user authentication is required and, just below, whether new
        // biometric enrollment invalidates the key.
        val builder = KeyGenParameterSpec.Builder(
            keyAlias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_ECB)
            .setKeySize(2048)
            .setCertificateSerialNumber(BigInteger.valueOf(1337))
            .setCertificateNotBefore(start.time)
            .setCertificateNotAfter(end.time)
            .setUserAuthenticationRequired(timeout)
            .setEncryptionPaddings(
                KeyProperties.ENCRYPTION_PADDING_RSA_OAEP
            )
            .setUserAuthenticationValidityDurationSeconds(validSeconds)
            .apply {
                // OAEP padding is randomized, so it meets this requirement.
                setRandomizedEncryptionRequired(true)
                setInvalidatedByBiometricEnrollment(timeout)
                setUserAuthenticationValidWhileOnBody(false)
                // On API 28 and later, StrongBox is requested and SHA-256 is the only digest.
                // Below API 28, the block after this one allows SHA-256 and SHA-512.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                    setIsStrongBoxBacked(true).setDigests(KeyProperties.DIGEST_SHA256)
            }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            builder.setDigests(
                KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA512
            )
        }

        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.info(TAG, "getHardwareBackedCryptoKey started")
        val algorithmParameterSpec = builder.build()
        val genKey = keyStore.generateKey(
            keyAlias,
            KeyProperties.KEY_ALGORITHM_RSA,
            algorithmParameterSpec
        )
        genKey?.let {
            // `setEnabled` is called only when the result reports a StrongBox check, and it passes
            // the result's `enabled` flag.
            if (it.isStrongBoxChecked) setEnabled(it.enabled)
        }
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.info(TAG, "after strongbox check")
        // Runs even if key generation returned null, so a missing key can still throw here.
        if (!keyStore.isHardwareBacked(keyAlias)) {
            throw NotInsideSecureHardwareException("The device does not have a secure hardware")
        }
        um.invoke(genKey?.key)
    }

    // No-op by default; subclasses may override.
    @Throws(
        CryptoException::class,
        DeviceNotSecureException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    override suspend fun decryptBytes(um: (ByteArray?) -> Unit) {

    }

    // No-op by default; subclasses may override.
    @Throws(Throwable::class)
    override suspend fun storeBytes(bytes: ByteArray) {

    }

    /**
     * Creates the key for `identifier`, then encrypts `data` with its public key and stores it.
     * `shouldDeregister` becomes `generateKey`'s `timeout`, turning on the authentication
     * requirement and invalidation on enrollment.
     */
    @Throws(CryptoException::class, DeviceNotSecureException::class, NotInsideSecureHardwareException::class)
    final override suspend fun processData(
        forInit: Boolean,
        data: ByteArray?,
        identifier: KeyHandle<out Key<*>>,
        shouldDeregister: Boolean,
        isUseAlgoSpec: Boolean
    ) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
        }
        LoggerHolder.logger!!.info(TAG, "Encryption started -- ${identifier.value.name}")
        if (!forInit) verifyDevice()
        // A validity of -1 seconds means, under Android keystore rules, that authentication is
        // required for each use of the key instead of for a time window.
        generateKey(
            identifier.description,
            shouldDeregister,
            -1,
            false
        ) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.info(TAG, "key created -- ${identifier.value.name}")
            // When not locked, the explicit OAEP spec (SHA-256 with MGF1 SHA-1) is always used.
            // When locked, it is used only if `isUseAlgoSpec` is true; otherwise `spec` is null.
            val spec = if (isLocked())
                if (isUseAlgoSpec) {
                    OAEPParameterSpec(
                        "SHA-256",
                        "MGF1",
                        MGF1ParameterSpec("SHA-1"),
                        PSource.PSpecified.DEFAULT
                    )
                } else null
            else OAEPParameterSpec(
                "SHA-256",
                "MGF1",
                MGF1ParameterSpec("SHA-1"),
                PSource.PSpecified.DEFAULT
            )

            // Null `data` gives a null `toStore`, which is still written to preferences.
            val toStore = data?.let { bytes ->
                keyStore.encrypt(
                    "RSA/ECB/OAEPWithSHA-256AndMGF1Padding",
                    keyStore.loadPublicKey(identifier.description, identifier.alias),
                    bytes,
                    spec
                )
            }
            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            // `processCipher` reads from this same preference key.
            PreferencesHolder.store!!.putBytes(identifier.value, toStore)
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.info(TAG, "encryption done -- ${identifier.value.name}")
        }
    }

    @Throws(
        CryptoException::class,
        DeviceNotSecureException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * Decrypts the bytes that `processData` saved for `decryptKey` and passes the plaintext to
     * `um`, or passes null if nothing was saved.
     */
    final override fun processCipher(
        forInit: Boolean,
        decryptKey: KeyHandle<out Key<*>>,
        cipher: Cipher?,
        um: (ByteArray?) -> Unit
    ) {
        if (!forInit) verifyDevice()
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
        }
        // A missing entry defaults to an empty array, so both missing and empty data go to the
        // `um(null)` path.
        val stored = PreferencesHolder.store!!.getBytes(decryptKey.value, ByteArray(0))
        // Nothing stored: report null instead of decrypting.
        if (stored != null && stored.isNotEmpty()) {
            // A caller-supplied cipher, for example one built by `createCipher`, takes precedence
            // over a freshly initialised one.
            val decryptCipher = cipher
                ?: keyStore.initCipher(
                    "RSA/ECB/OAEPWithSHA-256AndMGF1Padding",
                    Cipher.DECRYPT_MODE,
                    keyStore.getKey(decryptKey.description),
                    null
                )
            try {
                // On failure, the exception is logged and rethrown, and `um` is not called.
                um.invoke(keyStore.doFinal(stored, decryptCipher))
            } catch (e: Exception) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger!!.info(TAG, "Exception while decryption: $e")
                throw e
            }
            // Returning here ensures `um` is called only once after a successful decrypt.
            return
        }
        um.invoke(null)
    }

    companion object {
        private val TAG = "SSIProvider"
    }
}
