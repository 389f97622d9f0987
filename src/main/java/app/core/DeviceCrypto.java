/*
 * Encrypts and decrypts strings with AES under a key tied to the device: the ANDROID_ID setting is
 * MD5-hashed to lowercase hex and those hex bytes seed the key. encryptToHex and
 * decryptHexToString both derive the key through deriveAesKey and carry ciphertext as hex text,
 * while decryptHexToBytes builds its key from Sha1Random.generateFromSeed instead. The private
 * helpers wrap provider failures in CryptoException; the public methods log it and return their
 * own input in place of a result.
 */
package app.core;

import android.provider.Settings;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.qualaro.bank.utils.CryptoException;

public final class DeviceCrypto {
    @Deprecated
    private static byte[] deriveAesKey(byte[] seed) throws CryptoException {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            secureRandom.setSeed(seed);
            keyGenerator.init(128, secureRandom);
            return keyGenerator.generateKey().getEncoded();
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private static byte[] aesEncrypt(byte[] key, byte[] plainBytes) throws CryptoException {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            // The bare "AES" transformation leaves mode and padding to the provider default;
            // aesDecrypt requests the same string so both sides agree.
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec);
            return cipher.doFinal(plainBytes);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private static byte[] aesDecrypt(byte[] key, byte[] encryptedBytes) throws CryptoException {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES");
            // Mode 2 is Cipher.DECRYPT_MODE.
            cipher.init(2, secretKeySpec);
            return cipher.doFinal(encryptedBytes);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Reads two hex digits per byte, so "7FFF" gives {127, -1} because 0xFF parses to 255 and
     * byteValue keeps the low eight bits; a trailing odd character is ignored, and a non-hex pair
     * throws NumberFormatException, which the CryptoException catches in the callers do not
     * handle.
     */
    private static byte[] hexToBytes(String hex) {
        int length = hex.length() / 2;
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int offset = i << 1;
            bytes[i] = Integer.valueOf(hex.substring(offset, offset + 2), 16).byteValue();
        }
        return bytes;
    }

    /**
     * Hex-encodes the MD5 digest of the text's default-charset bytes in lowercase; returns ""
     * after logging on any failure.
     */
    private static String md5Hex(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(text.getBytes());
            byte[] digest = md5.digest();
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                hex.append(Integer.toHexString(digest[i] & 255));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error("BANKING", message, e);
            return "";
        } catch (Exception e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error("BANKING", message, e);
            return "";
        }
    }

    @Deprecated
    public static String encryptToHex(String plainText) {
        try {
            // Key chain: ANDROID_ID, then md5Hex, then its default-charset bytes as seed for
            // deriveAesKey, then aesEncrypt over plainText's default-charset bytes.
            byte[] encrypted = aesEncrypt(deriveAesKey(md5Hex(Settings.Secure.getString(ApplicationBase2.getInstance().getContentResolver(), "android_id")).getBytes()), plainText.getBytes());
            if (encrypted == null) {
                return "";
            }
            StringBuilder hex = new StringBuilder(encrypted.length << 1);
            for (int i = 0; i < encrypted.length; i++) {
                // Masking with 15 after the shift undoes sign extension, so byte -1 (0xFF) yields
                // "F" then "F"; the builder is sized at two characters per byte.
                hex.append("0123456789ABCDEF".charAt((encrypted[i] >> 4) & 15));
                hex.append("0123456789ABCDEF".charAt(encrypted[i] & 15));
            }
            return hex.toString();
        } catch (CryptoException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error("BANKING", message, e);
            // On failure the unencrypted input is returned in place of hex.
            return plainText;
        }
    }

    @Deprecated
    public static String decryptHexToString(String hex) {
        try {
            // Same key chain as encryptToHex; the decrypted bytes are decoded with the default
            // charset, and input that fails to decrypt is returned unchanged.
            return new String(aesDecrypt(deriveAesKey(md5Hex(Settings.Secure.getString(ApplicationBase2.getInstance().getContentResolver(), "android_id")).getBytes()), hexToBytes(hex)));
        } catch (CryptoException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error("BANKING", message, e);
            return hex;
        }
    }

    public static byte[] decryptHexToBytes(String hex) {
        try {
            // Seeds with the UTF-8 bytes of the MD5 hex; the SecretKeySpec only wraps the
            // generated bytes, and getEncoded hands them to aesDecrypt.
            return aesDecrypt(new SecretKeySpec(Sha1Random.generateFromSeed(md5Hex(Settings.Secure.getString(ApplicationBase2.getInstance().getContentResolver(), "android_id")).getBytes(StandardCharsets.UTF_8)), "AES").getEncoded(), hexToBytes(hex));
        } catch (CryptoException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error("BANKING", message, e);
            return hex.getBytes(StandardCharsets.UTF_8);
        }
    }
}
