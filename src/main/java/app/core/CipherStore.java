package app.core;

import com.dorrifen.banking.android.cryptolib.exception.CryptoException;
import com.dorrifen.banking.android.cryptolib.exception.DeviceNotSecureException;
import com.dorrifen.banking.android.cryptolib.exception.NotInsideSecureHardwareException;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * Cipher and key operations. Methods that take a Continuation return Object rather than a typed
 * result, so callers must cast what comes back.
 */
public interface CipherStore {

    Object executeSecure(Function1<? super byte[], Unit> byteCallback, Continuation<? super Unit> continuation)
            throws InvalidAlgorithmParameterException, CryptoException, DeviceNotSecureException, InvalidKeyException,
            NoSuchPaddingException, NoSuchAlgorithmException;

    void reset();

    Object getState();

    boolean isEnabled();

    /**
     * Declares no checked exceptions, while transformBytes, with the same parameters, declares the
     * JCE failures.
     */
    byte[] encryptBytes(byte[] bytes, byte[] otherBytes, String text);

    Object decryptBytes(byte[] data, Continuation<? super Unit> continuation) throws Throwable;

    Object wrapData(byte[] data, Continuation<? super Unit> continuation) throws Throwable;

    /**
     * Builds a Cipher for the key behind the handle; failures surface as CryptoException or the
     * listed JCE exceptions.
     */
    Cipher createCipher(KeyHandle<com.dorrifen.banking.commons.store.Key> keyHandle)
            throws CryptoException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    /**
     * Also declares NotInsideSecureHardwareException. The byteCallback receives a
     * java.security.Key rather than bytes.
     */
    Object generateKey(String name, boolean flag, int keySize, boolean strongBox, Function1<? super java.security.Key, Unit> byteCallback)
            throws CryptoException, NotInsideSecureHardwareException;

    Object unwrapData(byte[] data, Continuation<? super Unit> continuation) throws Throwable;

    KeyHandle<com.dorrifen.banking.commons.store.Key> getKeyHandle();

    boolean isAvailable();

    void setEnabled(boolean enabled);

    void clearKeys();

    /**
     * Reports an unsuitable device by throwing DeviceNotSecureException, not by returning a flag.
     */
    void verifyDevice() throws DeviceNotSecureException;

    boolean isReady();

    boolean isLocked();

    byte[] transformBytes(byte[] bytes, byte[] otherBytes, String text) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException;

    Object processData(boolean flag, byte[] data, KeyHandle<com.dorrifen.banking.commons.store.Key> keyHandle, boolean needsUnlock, boolean secondFlag, Continuation<? super Unit> continuation)
            throws CryptoException, DeviceNotSecureException, NotInsideSecureHardwareException;

    byte[] getKeyBytes();

    boolean needsUnlock();

    /**
     * Takes an already created Cipher, whereas processData takes only the key handle.
     */
    Object processCipher(boolean flag, KeyHandle<com.dorrifen.banking.commons.store.Key> keyHandle, Cipher cipher, Function1<? super byte[], Unit> byteCallback) throws CryptoException, DeviceNotSecureException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    Object runSecure(Function1<? super byte[], Unit> byteCallback, Continuation<? super Unit> continuation)
            throws InvalidAlgorithmParameterException, CryptoException, DeviceNotSecureException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException;

    Object runWithCipher(Function1<? super byte[], Unit> byteCallback, Continuation<? super Unit> continuation)
            throws InvalidAlgorithmParameterException, CryptoException, DeviceNotSecureException, InvalidKeyException, NoSuchPaddingException, NoSuchAlgorithmException;

    Object runWithKey(Function1<? super byte[], Unit> byteCallback, Continuation<? super Unit> continuation)
            throws Throwable;
}
