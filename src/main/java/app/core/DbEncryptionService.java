/*
 * The constructor reuses the key store key under the alias, or makes a 256-bit AES key for GCM
 * there. encrypt draws a fresh 12-byte IV per call and returns Base64 of the IV followed by the
 * cipher text and tag, and decrypt splits that back. Both log failures and return null rather than
 * throwing.
 */
package app.core;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * Encrypts the values the messaging SDK keeps on disk (EncryptionVersion.VERSION_1): AES-GCM under
 * a key kept in a key store entry named androidInfraDbEncKey; text is Base64 of IV + cipher text.
 */
public final class DbEncryptionService {
    private static final String KEY_ALIAS = "androidInfraDbEncKey";
    /**
     * decrypt splits on this same length, so changing it makes earlier text unreadable.
     */
    private static final int IV_LENGTH = 12;

    public final KeyStore keyStore;
    private final SecretKey key;

    public DbEncryptionService() {
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
            // AndroidKeyStore must be loaded, with no stream or password, before its entries can
            // be read.
            keyStore.load(null, null);
            if (keyStore.containsAlias(KEY_ALIAS)) {
                key = (SecretKey) keyStore.getKey(KEY_ALIAS, null);
            } else {
                KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
                generator.init(new KeyGenParameterSpec.Builder(KEY_ALIAS,
                        KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setRandomizedEncryptionRequired(false)
                        .setKeySize(256)
                        .build());
                key = generator.generateKey();
            }
        } catch (Exception e) {
            throw new IllegalStateException("DBEncryptionService: no key store", e);
        }
    }

    /** Encrypts; null stays null. */
    public final String encrypt(String plainText) {
        if (plainText == null) {
            return null;
        }
        try {
            byte[] iv = new byte[IV_LENGTH];
            // A fresh IV each time means the same text encrypted twice gives different output.
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
            // The output carries the 16-byte tag at its end: e.g. 5 bytes of text give 21, plus
            // the IV 33 bytes, which Base64 writes as 44 characters.
            byte[] sealed = cipher.doFinal(plainText.getBytes("UTF-8"));
            byte[] out = new byte[iv.length + sealed.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(sealed, 0, out, iv.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            MessagingLog.logError("DBEncryptionService", "encrypt failed", e);
            return null;
        }
    }

    /** Decrypts what encrypt() wrote; null, empty or unreadable text gives null. */
    public final String decrypt(String cipherText) {
        if (cipherText == null || cipherText.isEmpty()) {
            return null;
        }
        try {
            byte[] in = Base64.decode(cipherText, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The first 12 bytes are the IV; decoded text shorter than that throws here and yields
            // null.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            // The tag is checked here, so altered text or text from another key throws and yields
            // null.
            return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), "UTF-8");
        } catch (Exception ex) {
            MessagingLog.logError("DBEncryptionService", "decrypt failed", ex);
            return null;
        }
    }
}
