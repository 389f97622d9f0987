/*
 * Encrypts and decrypts short strings with AES/CBC/PKCS5Padding, under a key derived from a
 * password by PBKDF2WithHmacSHA1 with 1000 iterations. It also generates random AES key bytes.
 * encrypt and decrypt both go through createCipher, which reads the salt from shared preferences
 * and tries key lengths of 256, 192 and then 128 bits, keeping the first that derives. Both return
 * their input unchanged for a null input, a null cipher or any failure, and log the error, so a
 * failed call still returns a string.
 */
package app.core;

import android.util.Base64;

import com.dorrifen.banking.android.commons.base.ApplicationBase;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptionHelper {
    private static final String logTag;

    static {
        logTag = "EncryptionHelper";
    }

    /**
     * The output is the Base64 of the ciphertext of the UTF-8 bytes, written with flag 2
     * (NO_WRAP), so it has no line breaks. A null input gives a null output.
     */
    public static final String encrypt(String plainText, char[] password) {
        if (plainText != null) {
            try {
                // Mode 1 is Cipher.ENCRYPT_MODE; decrypt passes 2, which is DECRYPT_MODE.
                Cipher cipher = createCipher(1, password);
                if (cipher == null) {
                    return plainText;
                }
                plainText = Base64.encodeToString(cipher.doFinal(plainText.getBytes("utf-8")), 2);
            } catch (Throwable failure) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(logTag, "Failed to encrypt secure value", failure);
            }
        }
        return plainText;
    }

    /**
     * Reverses encrypt: Base64 text back to the UTF-8 string. Null comes back as null. On any
     * failure the input is returned unchanged and the error is only logged.
     */
    public static final String decrypt(String encryptedText, char[] password) {
        if (encryptedText != null) {
            try {
                Cipher cipher = createCipher(2, password);
                if (cipher == null) {
                    return encryptedText;
                }
                encryptedText = new String(cipher.doFinal(Base64.decode(encryptedText, 2)), "utf-8");
            } catch (Throwable failure) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(logTag, "Failed to decrypt secure value", failure);
            }
        }
        return encryptedText;
    }

    private static Cipher createCipher(int mode, char[] password) {
        try {
            SecretKey derivedKey = null;
            if (password != null) {
                // encrypt and decrypt must read the same salt bytes. Otherwise the derived keys
                // differ, decryption fails, and decrypt returns its input unchanged.
                byte[] salt = PreferenceBytesUtil.getBytesPref(ApplicationBase.getInstance().getSharedPreferences("xocvboi", 0), "ApplicationBase.TLas", "");
                // A shorter length is tried only when derivation returns null. For example, if 256
                // fails, 192 is tried next.
                int[] keySizes = {256, 192, 128};
                for (int i = 0; i < 3; i++) {
                    derivedKey = deriveKey(password, salt, keySizes[i]);
                    if (derivedKey != null) {
                        break;
                    }
                }
            }
            // With a null password, derivedKey stays null and this line throws. The catch below
            // turns that into a null cipher, and the callers then return their input unchanged.
            SecretKeySpec secretKeySpec = new SecretKeySpec(derivedKey.getEncoded(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // A fixed IV, so that the same text encrypts the same (keys are looked up by their
            // encrypted name) and decrypt can read what encrypt wrote.
            cipher.init(mode, secretKeySpec, new IvParameterSpec(new byte[16]));
            return cipher;
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, "Failed to create cipher", e);
            return null;
        }
    }

    private static final SecretKey deriveKey(char[] password, byte[] salt, int keyLength) {
        try {
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password, salt, 1000, keyLength));
        } catch (Throwable failure) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, "Failed to generate encryption key", failure);
            return null;
        }
    }

    /**
     * Returns the encoded bytes of a fresh random AES key, trying 256, 192 and 128 bits in turn; a
     * 256-bit key gives 32 bytes.
     */
    public static final byte[] generateKeyBytes() {
        SecretKey secretKey = null;
        try {
            int[] keySizes = {256, 192, 128};
            for (int i = 0; i < 3; i++) {
                secretKey = generateSecretKey(keySizes[i]);
                if (secretKey != null) {
                    break;
                }
            }
            if (secretKey != null) {
                return secretKey.getEncoded();
            }
        } catch (Throwable failure) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, "Failed to generate encryption key", failure);
        }
        return "REPLACE_WITH_KEY".getBytes();
    }

    private static final SecretKey generateSecretKey(int keySize) {
        try {
            // Each attempt builds its own SecureRandom. A failure is logged and yields null, so
            // the caller moves on to the next size.
            SecureRandom secureRandom = new SecureRandom();
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            keyGenerator.init(keySize, secureRandom);
            return keyGenerator.generateKey();
        } catch (Throwable failure) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(logTag, "Failed to generate encryption key", failure);
            return null;
        }
    }
}
