/*
 * Stores encryption flags in the preferences store and seals a passcode for fingerprint use.
 * NEW_ENCRYPTION and FINGERPRINT_ENCRYPTION are read with a default of false, and AppSecurity's
 * password encryption reads the first. encryptData first creates an RSA key pair in the Android
 * Keystore, encrypts the passcode with its public key and saves the Base64 result under
 * FINGERPRINT_PASSCODE. It then encrypts the given bytes through AppSecurity.encryptPassword,
 * retrying once with new encryption on. The CryptoObject lives only in memory on the singleton.
 */
package com.dorrifen.banking.android.logon.util;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import com.dorrifen.banking.android.logon.commons.StorageContentInvalidException;
import com.dorrifen.banking.android.logon.preferences.SimplifiedLoginKeys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.security.Crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.MGF1ParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import app.core.BiometricSupport;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;

public enum EncryptionUtil {
    INSTANCE;

    private final static String logTag = "EncryptionUtil";
    /**
     * Not persisted or cleared here; it stays until setCrypto replaces it and is shared by every
     * caller of the singleton.
     */
    private FingerprintManagerCompat.CryptoObject cryptoObject;

    public final void enableNewEncryption() {
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        // Nothing in this enum turns NEW_ENCRYPTION off again, and AppSecurity reads it on each
        // encrypt and decrypt call.
        PreferencesHolder.store.putBoolean(SimplifiedLoginKeys.NEW_ENCRYPTION, true);
    }

    public final boolean isNewEncryptionEnabled() {
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        return PreferencesHolder.store.getBoolean(SimplifiedLoginKeys.NEW_ENCRYPTION, false);
    }

    public final void enableFingerPrintEncryption() {
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        PreferencesHolder.store.putBoolean(SimplifiedLoginKeys.FINGERPRINT_ENCRYPTION, true);
    }

    public final void clearFingerPrintEncryption() {
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        PreferencesHolder.store.remove(SimplifiedLoginKeys.FINGERPRINT_ENCRYPTION);
    }

    public final boolean isFingerPrintEncryptionEnabled() {
        if (PreferencesHolder.store == null)
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        return PreferencesHolder.store.getBoolean(SimplifiedLoginKeys.FINGERPRINT_ENCRYPTION, false);
    }

    public final void setCrypto(FingerprintManagerCompat.CryptoObject crypto) {
        this.cryptoObject = crypto;
    }

    public final FingerprintManagerCompat.CryptoObject getCrypto() {
        return cryptoObject;
    }

    /**
     * The two steps fail differently: keystore problems become StorageContentInvalidException,
     * while the password step can return null. strToEnrypt is both the text sealed with RSA and
     * the app password for AppSecurity.encryptPassword.
     */
    public final byte[] encryptData(Context context, String strToEnrypt, byte[] valueToEncrypt) throws StorageContentInvalidException {
        final String AndroidKeyStore = "AndroidKeyStore";
        final String RSA = "RSA";
        final String defaultKeyAlias = "dorrifen_fingerprint_key_alias";
        final String transformation = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";
        final String baseErrorMessage = "key generation failed";
        try {
            KeyStore keyStore = KeyStore.getInstance(AndroidKeyStore);
            keyStore.load(null);
            KeyPairGenerator generator = KeyPairGenerator.getInstance(RSA, AndroidKeyStore);
            Calendar start = Calendar.getInstance();
            Calendar end = Calendar.getInstance();
            // The self-signed certificate is valid from now until the same moment one year later.
            end.add(Calendar.YEAR, 1);

            // Use of the private key needs user authentication, but this method only encrypts with
            // the public key, so no prompt happens here. Generating under the same fixed alias on
            // each call replaces any earlier pair stored under it.
            KeyGenParameterSpec keySpec = new KeyGenParameterSpec.Builder(defaultKeyAlias, KeyProperties.PURPOSE_DECRYPT | KeyProperties.PURPOSE_ENCRYPT)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                    .setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                    .setCertificateSerialNumber(BigInteger.valueOf(1337))
                    .setCertificateNotBefore(start.getTime())
                    .setCertificateNotAfter(end.getTime())
                    .setUserAuthenticationRequired(true)
                    .build();

            generator.initialize(keySpec);

            KeyPair kp = generator.generateKeyPair();
            PublicKey publicKey = kp.getPublic();


            keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);

            // Only a PrivateKeyEntry leads to encryption. Otherwise nothing is stored under
            // FINGERPRINT_PASSCODE and the method moves on to the password step.
            KeyStore.Entry entry = keyStore.getEntry(defaultKeyAlias, null);
            if (entry != null && entry instanceof KeyStore.PrivateKeyEntry) {
                        Cipher cipher = Cipher.getInstance(transformation);

                        publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();

                        // The public key is rebuilt from its X.509 encoding, so the cipher gets a
                        // plain key object rather than the keystore-backed one from the entry.
                        KeyFactory factory = KeyFactory.getInstance(publicKey.getAlgorithm());
                        PublicKey unrestricted = factory.generatePublic(new X509EncodedKeySpec(publicKey.getEncoded()));
                        // OAEP here uses SHA-256 as the main digest and SHA-1 inside MGF1.
                        // Whatever decrypts this value must use the same pair, or the padding
                        // check fails.
                        AlgorithmParameterSpec spec = new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
                        cipher.init(Cipher.ENCRYPT_MODE, unrestricted, spec);

                        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                        CipherOutputStream cipherOutputStream = new CipherOutputStream(
                                outputStream, cipher);
                        cipherOutputStream.write(strToEnrypt.getBytes("UTF-8"));
                        // Closing runs the cipher's final step. RSA emits its block only then, so
                        // the output array stays empty until close.
                        cipherOutputStream.close();

                        String encryptedKeyB64 = Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
                        if (PreferencesHolder.store == null)
                            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
                        PreferencesHolder.store.putString(SimplifiedLoginKeys.FINGERPRINT_PASSCODE, encryptedKeyB64);

            }
        } catch (KeyStoreException | CertificateException | IOException | NoSuchPaddingException | UnrecoverableEntryException | InvalidKeyException | NoSuchAlgorithmException | InvalidAlgorithmParameterException | NoSuchProviderException | InvalidKeySpecException e) {
            // Only the listed checked exceptions land here. The cause is logged, but the thrown
            // exception carries just the message.
            if (LoggerHolder.logger == null)
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger.error(logTag, "Keystore generation failed", e);
            throw new StorageContentInvalidException(baseErrorMessage);
        }

        // Also encrypt the password with the device key and passcode
        try {
            // encryptPasswordSafely already turns CryptoException into null, so this catch sees
            // only other exceptions. It then sets NEW_ENCRYPTION, which changes the flag
            // AppSecurity passes to Crypto, and tries once more. A failure on the retry is not
            // caught.
            return encryptPasswordSafely(context, valueToEncrypt, strToEnrypt);
        } catch (Exception e) {
            if (LoggerHolder.logger == null)
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger.error(logTag, "Keystore generation failed", e);
            // Retry with the new encryption enabled
            enableNewEncryption();
            return encryptPasswordSafely(context, valueToEncrypt, strToEnrypt);
        }
    }

    /**
     * Returns null instead of throwing when Crypto raises a CryptoException, so encryptData can
     * return null.
     */
    private static byte[] encryptPasswordSafely(Context context, byte[] valueToEncrypt, String strToEnrypt) {
        try {
            return AppSecurity.INSTANCE.encryptPassword(context, valueToEncrypt, strToEnrypt);
        } catch (Crypto.CryptoException e) {
            if (LoggerHolder.logger == null)
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger.error(logTag, "Error encrypting passcode", e);
        }
        return null;
    }

    /**
     * True only when a BiometricSupport is registered, it reports available for this context and
     * fingerprint encryption is not yet flagged. After enableFingerPrintEncryption this stays
     * false until the flag is cleared here or by AppSecurity's reset.
     */
    public final boolean canEncryptFingerprint(Context context) {
        BiometricSupport fingerprintSupport = CommonsRegistry.INSTANCE.lookup(BiometricSupport.class);
        return fingerprintSupport != null && fingerprintSupport.isAvailable(context)
                && !INSTANCE.isFingerPrintEncryptionEnabled();
    }
}
