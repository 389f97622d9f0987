/*
 * Wraps the Android keystore to create, look up, delete and use keys, and runs cipher work through
 * the JCA provider list. Each keystore method opens and loads AndroidKeyStore itself, so no
 * keystore state is kept between calls. The only shared state is the lazily looked-up logger and
 * preferences store held in LoggerHolder and PreferencesHolder. deleteKey and key generation
 * cooperate through the KEY_DELETE_ENTRY_FAILED preference: a failed delete sets it, and
 * generation then makes a fresh key under an existing alias instead of reusing it. On API 28+
 * generation demands StrongBox and, when the device has none, retries with a StrongBox-off copy of
 * the spec. Loading the class puts Conscrypt first in the provider list unless a matching provider
 * is already registered.
 */
package app.core

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.security.keystore.StrongBoxUnavailableException
import com.dorrifen.banking.android.cryptolib.exception.CryptoException
import com.dorrifen.banking.android.cryptolib.exception.KeyAliasNotAvailable
import com.dorrifen.banking.android.cryptolib.param.CryptoPreferenceKey
import com.dorrifen.banking.commons.CommonsRegistry
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.Security
import java.security.cert.CertificateException
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.inject.Inject
import org.conscrypt.Conscrypt

/**
 * Crypto Functionality using native -- {@see java.security.KeyStore} & {@see javax.crypto.KeyGenerator}
 **/
class KeyStoreCryptoImpl @Inject constructor() :
    KeyStorage {

    /**
     * Reports whether the key under alias sits in secure hardware by asking the AndroidKeyStore
     * provider for its KeyInfo. AES keys need SecretKeyFactory and other keys need KeyFactory,
     * because KeyInfo comes from the factory that matches the key type.
     */
    @Throws(CryptoException::class)
    override fun isHardwareBacked(alias: String): Boolean {
        return try {
            val keyStore = KeyStore.getInstance("AndroidKeyStore")
            // AndroidKeyStore has no file or password, but load(null) must still run before any
            // lookup.
            keyStore.load(null)
            if (keyStore.containsAlias(alias)) {
                val key = keyStore.getKey(alias, null)
                val keyInfo: KeyInfo =
                    if (key?.algorithm == KeyProperties.KEY_ALGORITHM_AES) {
                        SecretKeyFactory.getInstance(
                            key?.algorithm,
                            "AndroidKeyStore"
                        )
                            .getKeySpec(key as? SecretKey, KeyInfo::class.java) as KeyInfo
                    } else {
                        // A null key also lands here; getInstance with a null algorithm throws and
                        // ends in the catch below.
                        KeyFactory.getInstance(
                            key?.algorithm,
                            "AndroidKeyStore"
                        )
                            .getKeySpec(
                                key,
                                KeyInfo::class.java
                            ) as KeyInfo
                    }

                keyInfo.isInsideSecureHardware
            } else {
                // This exception is caught by the handler below too, and is rethrown there as a
                // new CryptoException built from its message and cause.
                throw CryptoException("alias Not found", null)
            }
        } catch (e: Exception) {
            // The logger is looked up from CommonsRegistry on first use and cached in
            // LoggerHolder, which every method here shares.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.warn(TAG, e)
            // Only the message and cause of the caught exception are kept, not the exception
            // itself.
            throw CryptoException(e.message, e.cause)
        }
    }

    /**
     * @param alias -  Alias for accessing keys's
     *
     * @return the secret or private key stored under the alias, or null
     */
    @Throws(CryptoException::class)
    override fun getKey(alias: String): Key? {
        // An absent alias gives a null entry, and so does an entry holding neither a secret nor a
        // private key, such as a trusted certificate. Only failures to open the store or read the
        // entry throw.
        return try {
            val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            return when (val entry: KeyStore.Entry? = keyStore.getEntry(alias, null)) {
                is KeyStore.SecretKeyEntry -> {
                    entry.secretKey
                }
                is KeyStore.PrivateKeyEntry -> {
                    entry.privateKey
                }
                else -> {
                    null
                }
            }
        } catch (e: Exception) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.warn(TAG, e)
            // Unlike isHardwareBacked, this wraps the caught exception itself.
            throw CryptoException(e)
        }
    }

    /**
     * The first attempt always starts with the fallback flag off, so on API 28+ the caller's spec
     * must request StrongBox or the call fails at once.
     */
    @Throws(CryptoException::class)
    override fun generateKey(
        keystoreAlias: String,
        algorithm: String,
        keyGenerationParams: KeyGenParameterSpec
    ): KeyResult {
        var isStrongBoxBacked = false
        return generateKeyWithFallback(
            keystoreAlias,
            algorithm,
            keyGenerationParams,
            isStrongBoxBacked,
            false
        )
    }

    /**
     * isStrongBoxBacked is true only on the retry after StrongBox was unavailable. It switches off
     * the API 28+ StrongBox guard and makes the third KeyResult value false.
     */
    @Throws(CryptoException::class)
    private fun generateKeyWithFallback(
        keystoreAlias: String,
        algorithm: String,
        keyGenerationParams: KeyGenParameterSpec,
        isStrongBoxBacked: Boolean,
        hardwareBackedKeyStore: Boolean
    ): KeyResult {
        // This is thrown before the try block, so it reaches the caller unwrapped and unlogged.
        // For example, on API 30 a first attempt whose spec lacks StrongBox throws here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !keyGenerationParams.isStrongBoxBacked && !isStrongBoxBacked) {
            throw CryptoException("Strong box not backed for ${Build.VERSION.SDK_INT} version", null)
        }

        var generateKeyWithFallback: KeyResult

        try {
            val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
            keyStore.load(null)
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.info(TAG, "keyStore initialised")
            keyStore.let {
                // An existing alias is reused, returning no key and false as the second value. The
                // exception is when the last deleteKey failed: the code then falls through and
                // generates a new key under the same alias.
                if (it.containsAlias(keystoreAlias)) {
                    // The preferences store is looked up lazily like the logger and cached in
                    // PreferencesHolder.
                    if (PreferencesHolder.preferencesStore == null) {
                        PreferencesHolder.preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                    }
                    if (!PreferencesHolder.preferencesStore!!.getBoolean(CryptoPreferenceKey.KEY_DELETE_ENTRY_FAILED, false)) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                        }
                        LoggerHolder.logger!!.info(TAG, "getHardwareBackedKey isPrivateKeyRequired false")
                        return KeyResult(
                            null,
                            false,
                            !isStrongBoxBacked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                        )
                    }
                }
            }
            if (PreferencesHolder.preferencesStore == null) {
                PreferencesHolder.preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
            }
            // The failed-delete flag is cleared before generating, so a later call with this alias
            // reuses the new key.
            PreferencesHolder.preferencesStore!!.remove(CryptoPreferenceKey.KEY_DELETE_ENTRY_FAILED)
            // Only an exact "AES" selects a symmetric KeyGenerator. Any other algorithm string
            // goes to KeyPairGenerator, and the private key of the new pair is returned.
            generateKeyWithFallback = if (KeyProperties.KEY_ALGORITHM_AES == algorithm) {
                val keyGenerator: KeyGenerator = KeyGenerator.getInstance(algorithm, "AndroidKeyStore")
                keyGenerator.init(keyGenerationParams)
                val generateKey = keyGenerator.generateKey()
                // The third value is true for a first attempt on API 28+. It is false on the
                // StrongBox-off retry and on older releases.
                KeyResult(generateKey, true, !isStrongBoxBacked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            } else {
                val keyPairGenerator: KeyPairGenerator =
                    KeyPairGenerator.getInstance(algorithm, "AndroidKeyStore")
                keyPairGenerator.initialize(keyGenerationParams)
                val generateKey = keyPairGenerator.generateKeyPair()
                KeyResult(generateKey.private, true, !isStrongBoxBacked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            }
        } catch (e: Exception) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.warn(TAG, e)
            // Only a missing StrongBox triggers the retry; any other failure is wrapped in
            // CryptoException and thrown.
            if (e !is StrongBoxUnavailableException) {
                throw CryptoException(e)
            }

            // Copy of the given spec with StrongBox turned off
            val isStrongBoxBackedOverride: Boolean? = false
            // The builder copies the original spec's properties. The override below is non-null,
            // so the elvis never falls back and StrongBox is always off in the copy.
            val parameterSpec = KeyGenParameterSpec.Builder(
                keyGenerationParams.keystoreAlias,
                keyGenerationParams.purposes
            ).run {
                // The builder rejects a null algorithm parameter spec, so it is copied only when
                // present.
                if (keyGenerationParams.algorithmParameterSpec != null) {
                    setAlgorithmParameterSpec(keyGenerationParams.algorithmParameterSpec!!)
                }
                setAttestationChallenge(keyGenerationParams.attestationChallenge)
                setBlockModes(*keyGenerationParams.blockModes)
                setCertificateNotAfter(keyGenerationParams.certificateNotAfter)
                setCertificateNotBefore(keyGenerationParams.certificateNotBefore)
                setCertificateSerialNumber(keyGenerationParams.certificateSerialNumber)
                setCertificateSubject(keyGenerationParams.certificateSubject)
                // Reading digests from a spec that never set them throws, hence the
                // isDigestsSpecified guard.
                if (keyGenerationParams.isDigestsSpecified) {
                    setDigests(*keyGenerationParams.digests)
                }
                setEncryptionPaddings(*keyGenerationParams.encryptionPaddings)
                setInvalidatedByBiometricEnrollment(keyGenerationParams.isInvalidatedByBiometricEnrollment)
                setKeySize(keyGenerationParams.keySize)
                setKeyValidityForConsumptionEnd(keyGenerationParams.keyValidityForConsumptionEnd)
                setKeyValidityForOriginationEnd(keyGenerationParams.keyValidityForOriginationEnd)
                setKeyValidityStart(keyGenerationParams.keyValidityStart)
                setRandomizedEncryptionRequired(keyGenerationParams.isRandomizedEncryptionRequired)
                setSignaturePaddings(*keyGenerationParams.signaturePaddings)

                // These setters exist only from API 28.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    setIsStrongBoxBacked(
                        isStrongBoxBackedOverride
                            ?: keyGenerationParams.isStrongBoxBacked
                    )
                    setUnlockedDeviceRequired(keyGenerationParams.isUnlockedDeviceRequired)
                    setUserConfirmationRequired(keyGenerationParams.isUserConfirmationRequired)
                    setUserPresenceRequired(keyGenerationParams.isUserPresenceRequired)
                }


                setUserAuthenticationRequired(keyGenerationParams.isUserAuthenticationRequired)
                @Suppress("DEPRECATION") setUserAuthenticationValidWhileOnBody(
                    keyGenerationParams.isUserAuthenticationValidWhileOnBody
                )

                // The deprecated validity setters are still copied so that time-bound
                // authentication settings carry over to the copy.
                @Suppress("DEPRECATION")
                setUserAuthenticationValidityDurationSeconds(keyGenerationParams.userAuthenticationValidityDurationSeconds)
                build()
            }

            // The retry passes isStrongBoxBacked = true so the guard at the top does not reject
            // the StrongBox-off spec. Its result or exception becomes this call's.
            generateKeyWithFallback = generateKeyWithFallback(
                keystoreAlias,
                algorithm,
                parameterSpec,
                isStrongBoxBacked = true,
                hardwareBackedKeyStore = false
            )
        }

        return generateKeyWithFallback
    }

    /**
     * Returns true only when the alias existed and was deleted. A missing alias returns false. A
     * failed delete is logged, sets KEY_DELETE_ENTRY_FAILED for key generation to read, and also
     * returns false. Errors opening the keystore are not caught.
     */
    @Throws(IOException::class, KeyStoreException::class, NoSuchAlgorithmException::class, CertificateException::class)
    override fun deleteKey(keystoreAlias: String?): Boolean {
        KeyStore.getInstance("AndroidKeyStore")
            .apply {
                load(null)
            }.run {
                if (containsAlias(keystoreAlias)) {
                    try {
                        deleteEntry(keystoreAlias)
                        return true
                    } catch (e: Exception) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                        }
                        LoggerHolder.logger!!.warn(TAG, e)
                        if (PreferencesHolder.preferencesStore == null) {
                            PreferencesHolder.preferencesStore = CommonsRegistry.INSTANCE.lookup(PreferencesStore::class.java)
                        }
                        PreferencesHolder.preferencesStore!!.putBoolean(
                            CryptoPreferenceKey.KEY_DELETE_ENTRY_FAILED,
                            true
                        )
                    }
                }
            }

        return false
    }

    /**
     * Throws KeyAliasNotAvailable for an unknown alias. For EC and RSA, the public key comes from
     * the alias's certificate and is rebuilt from its X.509 encoding by the first provider
     * supporting the algorithm. For AES the stored secret key is returned, and other algorithms
     * give null.
     */
    override fun loadPublicKey(keystoreAlias: String?, algorithm: String): Key? {
        val keyStore: KeyStore = KeyStore.getInstance("AndroidKeyStore")
        keyStore.load(null)

        if (!keyStore.containsAlias(keystoreAlias)) {
            throw KeyAliasNotAvailable("Secure key not found")
        }

        return when (algorithm) {
            KeyProperties.KEY_ALGORITHM_EC,
            KeyProperties.KEY_ALGORITHM_RSA -> {
                val certificate = keyStore.getCertificate(keystoreAlias)
                val publicKey: PublicKey? = certificate.publicKey
                val keyFactory: KeyFactory = KeyFactory.getInstance(publicKey?.algorithm)
                keyFactory.generatePublic(X509EncodedKeySpec(publicKey?.encoded))
            }
            // The AES branch expects a SecretKeyEntry; any other entry type fails the cast.
            KeyProperties.KEY_ALGORITHM_AES -> {
                val entry: KeyStore.Entry? = keyStore.getEntry(keystoreAlias, null)
                (entry as KeyStore.SecretKeyEntry).secretKey
            }
            else -> {
                null
            }
        }
    }

    /**
     * A null key throws KeyAliasNotAvailable inside the try, so callers see it as a
     * CryptoException. Every failure keeps only the message and cause.
     */
    override fun encrypt(
        cipherTransformation: String,
        key: Key?,
        bytes: ByteArray,
        algoParamSpec: AlgorithmParameterSpec?
    ): ByteArray {
        try {
            val encryptedBytes: ByteArray =
                initCipher(
                    cipherTransformation,
                    Cipher.ENCRYPT_MODE,
                    key ?: throw KeyAliasNotAvailable("Secure key not found"),
                    algoParamSpec
                ).doFinal(bytes)

            return encryptedBytes
        } catch (e: Exception) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
            }
            LoggerHolder.logger!!.warn(TAG, e)
            throw CryptoException(e.message, e.cause)
        }
    }

    /**
     * Returns null without error when cipher is null; otherwise it returns the cipher's final
     * output and wraps any failure in CryptoException.
     */
    @Throws(CryptoException::class)
    override fun doFinal(bytes : ByteArray, cipher: Cipher?): ByteArray? {
        var output: ByteArray? = null
        cipher?.let {
            try {
                output = cipher.doFinal(bytes)
            } catch (e: Exception) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger::class.java)
                }
                LoggerHolder.logger!!.warn(TAG, e)
                throw CryptoException(e)
            }
        }

        return output
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        NoSuchPaddingException::class
    )
    /**
     * The cipher is fetched by transformation from the provider list, which has Conscrypt first
     * after the companion init. With no parameter spec the cipher picks its own, such as a fresh
     * IV when encrypting; decrypting in IV-based modes needs the spec.
     */
    override fun initCipher(
        cipherTransformation: String,
        cipherMode: Int,
        key: Key?,
        algoParamSpec: AlgorithmParameterSpec?
    ): Cipher {
        val cipher = Cipher.getInstance(cipherTransformation)
        if (algoParamSpec != null) {
            cipher.init(cipherMode, key, algoParamSpec)
        } else {
            cipher.init(cipherMode, key)
        }
        return cipher
    }

    companion object{
        private val TAG: String = "CryptoImpl"

        /**
         * Runs once when the class is first used, so every Cipher and KeyFactory lookup here sees
         * the provider order it sets.
         */
        init {
            // Install Conscrypt unless an equivalent provider is already registered
            var insertConscrypt = true
            val providers = Security.getProviders()
            val conscryptProvider = Conscrypt.newProvider()
            for (it in providers) {
                // A registered provider counts as equivalent when its class has the same simple
                // name and offers at least as many services as a fresh Conscrypt provider.
                if (it.javaClass.simpleName == conscryptProvider.javaClass.simpleName && it.services.size >= conscryptProvider.services.size) {
                    insertConscrypt = false
                    break
                }
            }
            // Position 1 gives Conscrypt top priority for lookups that name no provider. A new
            // instance is inserted; the one built above serves only for the comparison.
            if (insertConscrypt) Security.insertProviderAt(Conscrypt.newProvider(), 1)
        }
    }
}
