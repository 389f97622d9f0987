/*
 * Provides two separate sets of AES helpers plus SHA-256 hex hashing. encrypt and decrypt hash the
 * password with SHA-1 and stretch that digest with PBKDF2 under a random salt, iteration count and
 * IV for AES/CBC/PKCS5Padding. The salt, iterations, IV and key size are written to the shared
 * PreferencesStore under caller-chosen keys, and decrypt reads them back from the same keys. The
 * byte-key helpers instead derive a 128-bit key from SHA-1 digests of a key and a salt, use the
 * provider's default "AES" transformation and pass ciphertext around as hex strings.
 */
package com.dorrifen.banking.commons.security;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.store.Key;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

/**
 * Helper methods for cryptographic functions and encoding/decoding
 */
public final class Crypto {

    private static final String TAG = "Crypto";

    //digits for bytesToHex method
    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Encrypts the given data. Can be decrypted with the given password using the decrypt function.
     */
    public static  byte[] encrypt(String password, byte[] data, Key pbeSaltKey, Key pbeIterationsKey,Key pbeIvKey,Key pbeKeyStrengthKey,boolean useHexPassword) throws CryptoException {
        // Encryption runs before anything is stored, so a failure leaves the stored parameters as
        // they were. A success overwrites them, so ciphertext from an earlier call with the same
        // keys can no longer be decrypted.
        EncryptedPayload payload = encryptPayload(password, data,useHexPassword);
        // The salt and IV are stored as upper-case hex; decrypt turns them back into bytes with
        // hexToBytes.
        String pbeSalt =bytesToHex(payload.salt);
        // PreferencesHolder.store is a shared static that is filled from CommonsRegistry the first
        // time it is found null; each access below repeats that check.
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putString(pbeSaltKey, pbeSalt);
        int iterations=payload.iterations;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putInt(pbeIterationsKey, iterations);
        String iv= bytesToHex(payload.iv);
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putString(pbeIvKey, iv);
        int keySize=payload.keySize;
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putInt(pbeKeyStrengthKey,keySize);

        return payload.ciphertext;
    }

    private static EncryptedPayload encryptPayload(String password, byte[] data,boolean hexPassword) throws CryptoException {
        try {
            //generate key
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] passBytes = password.getBytes("UTF-8");
            digest.update(passBytes, 0, passBytes.length);
            byte[] key = digest.digest();
            // The salt takes the digest's length, which is 20 bytes for SHA-1.
            byte[] salt = new byte[key.length];
            SecureRandom random = new SecureRandom();
            // nextInt(9) returns 0 to 8, so the count falls between 10000 and 10008; it is stored
            // so that decrypt uses the same number.
            int iterations = 10000 + random.nextInt(9);
            random.nextBytes(salt);

            // 16 bytes matches the AES block size, which CBC needs as the IV length.
            byte[] iv=new byte[16];
            random.nextBytes(iv);
            //encrypt
            int size=256;
            Cipher cipher;
            try {
                cipher = createCipher(Cipher.ENCRYPT_MODE, key, salt,iterations,iv,size,hexPassword);
            }
            catch(CryptoException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                // If the 256-bit attempt throws CryptoException, for example because the provider
                // rejects that key length, a warning is logged and the cipher is rebuilt at 128
                // bits with the same salt, iterations and IV; size records which was used.
                LoggerHolder.logger.warn(TAG, "AES-256 unavailable falling back to AES-128", e);
                size=128;
                cipher = createCipher(Cipher.ENCRYPT_MODE, key, salt,iterations,iv,size,hexPassword);
            }
            byte[] ciphertext = cipher.doFinal(data);
            return new EncryptedPayload(ciphertext,salt,iterations,iv,size);
        } catch (GeneralSecurityException e) {
            // Both kinds of failure are wrapped in the checked CryptoException, the only exception
            // encrypt declares.
            throw new CryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    private static Cipher createCipher(int mode, byte[] password,byte[] salt,int pbeIterations,byte[] iv,int pbeCipherSize, boolean hexPassword) throws CryptoException {
        Cipher cipher = null;
        try {
            // The SHA-1 digest, not the password text, is the PBKDF2 password; pbeCipherSize sets
            // the derived key length in bits, so 256 yields a 32-byte AES key and 128 a 16-byte
            // one.
            SecretKey key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(passwordChars(password,hexPassword), salt,pbeIterations, pbeCipherSize));
            SecretKeySpec skeySpec = new SecretKeySpec(key.getEncoded(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, skeySpec, ivParameterSpec);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        }
        return cipher;
    }

    /**
     * Decrypts the given data using the given encryption/decryption password.
     */
    public static byte[] decrypt(String password, byte[] data, Key pbeSaltKey, Key pbeIterationsKey,Key pbeIvKey,Key pbeKeyStrengthKey,boolean useHexPassword) throws CryptoException {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String saltString= PreferencesHolder.store.getStringOrDefault(pbeSaltKey, null);
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // A missing iteration count comes back as -1 and is passed on unchanged.
        int pbeIterations= PreferencesHolder.store.getInt(pbeIterationsKey, -1);
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String iv= PreferencesHolder.store.getStringOrDefault(pbeIvKey, null);
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // Without a stored key size, 256 is assumed, which matches encrypt's first attempt.
        int pbeCipherSize= PreferencesHolder.store.getInt(pbeKeyStrengthKey,256);
        // Only a missing salt or IV is rejected here. useHexPassword must equal the value used by
        // encrypt, because it changes the PBKDF2 password.
        if (saltString == null || iv == null) {
            throw new CryptoException("No salt or iv stored");
        }
        return decryptPayload(password, data, hexToBytes(saltString),pbeIterations,hexToBytes(iv),pbeCipherSize,useHexPassword);
    }

    private static byte[] decryptPayload(String password, byte[] data, byte[] salt,int pbeIterations,byte[] iv,int pbeCipherSize,boolean useHexPassword) throws CryptoException {
        try {
            //generate key
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] passBytes = password.getBytes("UTF-8");
            digest.update(passBytes, 0, passBytes.length);
            // Recomputes the same SHA-1 digest as encryptPayload, so createCipher derives the
            // identical key from the stored salt, iterations and size.
            byte[] key = digest.digest();
            //decrypt
            Cipher cipher = createCipher(Cipher.DECRYPT_MODE, key,salt,pbeIterations,iv,pbeCipherSize,useHexPassword);
            // doFinal returns the decrypted bytes; padding or block-size failures are wrapped in
            // CryptoException below.
            byte[] ciphertext = cipher.doFinal(data);
            return ciphertext;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e);
        } catch (UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }

    /**
     * Converts the given byte array to a hex string such that Integer.parseInt(string, 16) = byte, but opposite to what Java does with
     * BigInteger(string, 16).toByteArray(), each byte takes exactly 2 hex chars
     */
    private static String toHex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF maps a negative byte into 0-255, so -1 becomes "ff" rather than
            // "ffffffff". A value below 16 gets a leading zero, so 10 gives "0a". The output is
            // lower case, unlike bytesToHex.
            String hex = Integer.toHexString(data[i] & 0x000000FF); //only 8 bit
            if (hex.length() == 1) {
                sb.append('0'); //add leading (hex) zero
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    private static char[] passwordChars(byte[] password, boolean useHexString) throws CryptoException {
        try {
            // The hex form turns a 20-byte SHA-1 digest into 40 lower-case characters; otherwise
            // the digest bytes are decoded as UTF-8 text.
            if(useHexString){
                return toHex(password).toCharArray();
            }
            else {
                return new String(password, "UTF-8").toCharArray();
            }
        }
        catch(UnsupportedEncodingException e) {
            throw new CryptoException(e);
        }
    }


    /** Converts a byte array to an upper-case hex string, two hex chars per byte. */
    @Deprecated
    private static String bytesToHex(byte[] bytes) {
        // Each byte fills the two slots starting at j<<1; for 0x3C, value>>>4 is 3 and value &
        // 0x0F is 12, written as "3C".
        char[] hexChars = new char[bytes.length << 1];
        for (int j=0;j<bytes.length;j++) {
            int value = bytes[j] & 0xFF;
            hexChars[j<<1] = HEX_DIGITS[value>>>4];
            hexChars[(j<<1) + 1] = HEX_DIGITS[value & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Converts a hex string to a byte array, two hex chars per byte.
     *
     * @param hexString - hex string to convert.
     * @return the converted bytes.
     */
    private static byte[] hexToBytes(String hexString){
        // Character.digit reads both letter cases, so output from both toHex and bytesToHex
        // decodes here. The length must be even, because an odd length makes charAt(i + 1) read
        // past the end.
        int flen = hexString.length();
        byte[] bytes = new byte[flen / 2];
        for (int i = 0; i < flen; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4) + Character.digit(
                    hexString.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * hashes the given str with SHA256
     * @param str the str to hash
     * @return the hashed str as a 64 character long hex string
     */
    public static String sha256Hex(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // The 32-byte SHA-256 digest becomes 64 upper-case hex characters.
        byte[] bytes = str.getBytes("UTF-8");
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(bytes);
        return bytesToHex(md.digest());
    }

    /**
     * encrypta binario con clave (SHA-1) y salt (SHA-1)
     * @param key - source for used encryption key
     * @param salt - bytes use as random salt
     * @param content - data to encrypt
     * @return encrypted data as hex string
     */
    public static String encryptToHex(byte[] key, byte[] salt, byte [] content) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Unlike the variants below, the salt is taken as raw bytes and the result is lower-case
        // hex from toHex.
        SecretKey secret = deriveKey(key, salt);
        // Plain "AES" with no IV lets the provider choose mode and padding; every helper from here
        // down uses the same string, so encryption and decryption resolve it the same way.
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        return toHex(cipher.doFinal(content));
    }

    /**
     * Encrypts the given string as UTF-8 with a key derived from the key and the hex encoded salt.
     * @param key   source for the used encryption key
     * @param saltHexStr  salt as hex string
     * @param content   the string to encrypt
     * @return  the encrypted data as hex string
     */
    public static String encryptString(byte[] key, String saltHexStr, String content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The content is encoded as UTF-8, and decryptToString reverses each step.
        SecretKey secret = deriveKey(key, hexToBytes(saltHexStr));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        return bytesToHex(cipher.doFinal(content.getBytes("UTF-8")));
    }

    public static String encryptChars(byte[] key, String saltHex, char[] content) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secret = deriveKey(key, hexToBytes(saltHex));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        // Charset.encode can return a buffer whose backing array is longer than the encoded data,
        // so only the bytes up to limit() are copied.
        ByteBuffer bytes = Charset.forName("UTF-8").encode(CharBuffer.wrap(content));
        // USE array() only when the buffer is backed by byte[] and arrayOffset() == 0
        byte[] encodedBytes = Arrays.copyOf(bytes.array(), bytes.limit());
        return bytesToHex(cipher.doFinal(encodedBytes));
    }

    public static String encryptBytes(byte[] key, String saltHex, byte[] content) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secret = deriveKey(key, hexToBytes(saltHex));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, secret);
        return bytesToHex(cipher.doFinal(content));
    }

    public static byte[] decryptFromHex(byte[] key, byte[] salt, byte[] content) {
        // checked exceptions are rethrown without being declared
        try {
            SecretKey secret = deriveKey(key, salt);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secret);
            // content holds hex text as bytes and is turned into a String with the platform
            // default charset before hexToBytes; this pairs with encryptToHex.
            return cipher.doFinal(hexToBytes(new String(content)));
        }
        catch (Throwable e ) {
            throw sneakyThrow(e);
        }
    }

    public static String decryptToString(byte[] key, String saltHex, String content) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secret = deriveKey(key, hexToBytes(saltHex));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        // Reverses encryptString: hex to bytes, then decryption, then UTF-8 decoding.
        return new String(cipher.doFinal(hexToBytes(content)), "UTF-8");
    }

    public static byte[] decryptToBytes(byte[] key, String saltHex, String content) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKey secret = deriveKey(key, hexToBytes(saltHex));
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, secret);
        // Returns raw bytes, so text encrypted by encryptChars has to be decoded as UTF-8 by the
        // caller.
        return cipher.doFinal(hexToBytes(content));
    }

    private static SecretKey deriveKey(byte[] key, byte[] salt) throws NoSuchAlgorithmException, InvalidKeySpecException {
        MessageDigest digestSalt = MessageDigest.getInstance("SHA-1");
        digestSalt.update(salt);
        // Both inputs are hashed first, so a key and a salt of any length each become a 20-byte
        // SHA-1 digest.
        byte[] digestSaltForPass = digestSalt.digest();

        MessageDigest digestPass = MessageDigest.getInstance("SHA-1");
        digestPass.update(key);
        byte[] digestPassForSalt = digestPass.digest();
        // PBKDF2 runs 100 iterations over the upper-case hex of the key digest, with the salt
        // digest as salt, and yields 128 bits, a 16-byte AES key; the same key and salt always
        // give the same AES key.
        SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
        // The derived bytes as an AES key: providers that check the key's algorithm (the JVM's) take only that.
        return new SecretKeySpec(factory.generateSecret(new PBEKeySpec(bytesToHex(digestPassForSalt).toCharArray(), digestSaltForPass, 100, 128)).getEncoded(), "AES");
    }

    /**
     * Generate a token ( 64 hex characters)
     * @return new token generated as a 64 character long hex string
     */

    public static String generateToken() throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Hashes the UUID's text form rather than its raw bytes, and the SHA-256 digest becomes a
        // 64-character upper-case hex token.
        UUID uuid = UUID.randomUUID();
        byte[] bytes = uuid.toString().getBytes("UTF-8");
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(bytes);
        return bytesToHex(md.digest());
    }

    /**
     * The cast to T is erased, so a checked Throwable is thrown without needing a throws clause.
     * The RuntimeException return type is never reached; it only lets callers write throw
     * sneakyThrow(e).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Checked wrapper that encrypt, decrypt and their helpers throw for security and encoding
     * failures.
     */
    public static class CryptoException extends Exception {

        public CryptoException(String message, Throwable throwable) {
            super(message, throwable);
        }

        public CryptoException(String message) {
            super(message);
        }

        public CryptoException(Throwable throwable) {
            super(throwable);
        }
    }

    //Class used to compile all encrypted information into one class
    public static final class EncryptedPayload {

        final byte[] ciphertext;
        final byte[] salt;
        final int iterations;
        final byte[] iv;
        final int keySize;

        public EncryptedPayload(byte[] ciphertext, byte[] salt, int iterations,byte[] iv,int keySize) {
            // Each array is copied, so later changes to the caller's buffers cannot alter the
            // payload that encrypt reads.
            this.ciphertext = new byte[ciphertext.length];
            System.arraycopy(ciphertext, 0, this.ciphertext, 0, ciphertext.length);
            this.salt = new byte[salt.length];
            System.arraycopy(salt, 0, this.salt, 0, salt.length);
            this.iterations = iterations;
            this.iv = new byte[iv.length];
            System.arraycopy(iv, 0, this.iv, 0, iv.length);
            this.keySize= keySize;
        }
    }
}
