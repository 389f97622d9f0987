/*
 * Declares the cipher and key-store operations without implementing them: building ciphers,
 * generating and clearing keys, encrypting, decrypting, wrapping and storing bytes, and reporting
 * the store's state. A KeyHandle from getKeyHandle is what createCipher, processData and
 * processCipher take, and a Cipher from createCipher can be handed to processCipher. The @Throws
 * lists tell Java callers which checked exceptions to handle; Kotlin callers are not made to catch
 * them. Suspending members can only be called from a coroutine or another suspend function.
 */
package app.core

import com.dorrifen.banking.android.cryptolib.exception.CryptoException
import com.dorrifen.banking.android.cryptolib.exception.DeviceNotSecureException
import com.dorrifen.banking.android.cryptolib.exception.NotInsideSecureHardwareException
import com.dorrifen.banking.commons.store.Key
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.spec.InvalidKeySpecException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException

/**
 * Cipher and key operations. The suspending ones run their key store work before they return;
 * those that take a callback hand it their bytes.
 */
interface CipherStore {

    /**
     * executeSecure, runSecure and runWithCipher share this signature and exception list; each
     * handler receives nullable bytes, so it must cope with null.
     */
    @Throws(InvalidAlgorithmParameterException::class, CryptoException::class, DeviceNotSecureException::class,
        InvalidKeyException::class, NoSuchPaddingException::class, NoSuchAlgorithmException::class)
    suspend fun executeSecure(handler: (ByteArray?) -> Unit)

    fun reset()

    fun getState(): Any

    fun isEnabled(): Boolean

    /**
     * Takes nullable inputs and declares no checked exceptions, unlike transformBytes, whose store
     * argument is non-null and which declares the javax.crypto key, padding and block failures.
     */
    fun encryptBytes(localStore: ByteArray?, flavour: ByteArray?, uid: String): ByteArray

    /**
     * This overload takes the ciphertext itself; the next one takes a handler for nullable result
     * bytes instead.
     */
    suspend fun decryptBytes(ciphertext: ByteArray?)

    suspend fun decryptBytes(um: (ByteArray?) -> Unit)

    suspend fun storeBytes(bytes: ByteArray)

    suspend fun wrapData(token: ByteArray?)

    /**
     * The out projection lets a handle over any Key subtype be passed, such as the one
     * getKeyHandle returns.
     */
    @Throws(CryptoException::class, InvalidAlgorithmParameterException::class, InvalidKeyException::class,
        NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun createCipher(loadKey: KeyHandle<out Key<*>>): Cipher

    /**
     * Also declares NotInsideSecureHardwareException. The callback receives a java.security.Key
     * rather than bytes.
     */
    @Throws(CryptoException::class, NotInsideSecureHardwareException::class)
    fun generateKey(keyAlias: String, timeout: Boolean, validSeconds: Int, isBiometricChanged: Boolean,
                    um: (java.security.Key?) -> Unit)

    suspend fun unwrapData(token: ByteArray?)

    fun getKeyHandle(): KeyHandle<out Key<*>>

    fun isAvailable(): Boolean

    fun setEnabled(enabled: Boolean)

    fun clearKeys()

    @Throws(DeviceNotSecureException::class)
    fun verifyDevice()

    fun isReady(): Boolean

    fun isLocked(): Boolean

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class, InvalidKeySpecException::class,
        BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class)
    fun transformBytes(store: ByteArray, flavour: ByteArray?, uid: String): ByteArray

    /**
     * Among the suspending members, only this one also declares NotInsideSecureHardwareException.
     */
    @Throws(CryptoException::class, DeviceNotSecureException::class, NotInsideSecureHardwareException::class)
    suspend fun processData(encrypt: Boolean, data: ByteArray?, keyHandle: KeyHandle<out Key<*>>, wait: Boolean,
                            needsUnlock: Boolean)

    fun getKeyBytes(): ByteArray?

    fun needsUnlock(): Boolean

    /**
     * Non-suspending counterpart of processData that takes an explicit, nullable Cipher, such as
     * one from createCipher, and hands the resulting bytes to um.
     */
    @Throws(CryptoException::class, DeviceNotSecureException::class, InvalidAlgorithmParameterException::class,
        InvalidKeyException::class, NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    fun processCipher(encrypt: Boolean, keyHandle: KeyHandle<out Key<*>>, cipher: Cipher?, um: (ByteArray?) -> Unit)

    @Throws(InvalidAlgorithmParameterException::class, CryptoException::class, DeviceNotSecureException::class,
        InvalidKeyException::class, NoSuchPaddingException::class, NoSuchAlgorithmException::class)
    suspend fun runSecure(handler: (ByteArray?) -> Unit)

    @Throws(InvalidAlgorithmParameterException::class, CryptoException::class, DeviceNotSecureException::class,
        InvalidKeyException::class, NoSuchPaddingException::class, NoSuchAlgorithmException::class)
    suspend fun runWithCipher(handler: (ByteArray?) -> Unit)

    /**
     * Declares Throwable, so a Java caller must handle any exception at all.
     */
    @Throws(Throwable::class)
    suspend fun runWithKey(handler: (ByteArray?) -> Unit)
}
