/*
 * Registers a java.security Provider named "AndroidKeyStore" that maps a KeyStore, an RSA
 * KeyPairGenerator, an AES KeyGenerator and one RSA OAEP Cipher to the nested classes below. Both
 * generators put what they make into the static ENTRIES map under the spec's alias, and Store
 * reads and edits that same map, so a key made through KeyPairGenerator or KeyGenerator is then
 * found through KeyStore.getInstance("AndroidKeyStore"). Private keys are wrapped in DeviceKey,
 * which exposes no encoding, and OaepCipher unwraps them to run the JDK's RSA OAEP cipher.
 * install() must run before the provider is looked up, and uninstall() both removes it and empties
 * ENTRIES.
 */
package org.bom.bank;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStore;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.InvalidParameterSpecException;
import java.security.spec.MGF1ParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.KeyGeneratorSpi;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Stand-in for the device's key store, the platform's "AndroidKeyStore" provider, which Robolectric doesn't
 * have: RSA key pairs generated as a KeyGenParameterSpec asks (its alias, its key size, 2048 by default) and
 * kept in this process, each with a certificate that carries its public key. As on a device, a private key
 * never leaves the store (its material is not exposed), so only the store's own cipher uses it; that cipher's
 * RSA/ECB/OAEPWithSHA-256AndMGF1Padding takes SHA-1 for MGF1, as the device's does. The gate a key's
 * user-authentication requirement puts on it is the biometric prompt's, whose answer the tests hand in.
 * AES secret keys are generated and kept the same way, for the platform's own AES/GCM cipher.
 */
public final class DeviceKeyStore extends Provider {
    /**
     * Alias to entry for every key in the process; static, so each Store and generator instance
     * the framework creates shares it, and a ConcurrentHashMap, so iterating aliases while another
     * thread adds keys does not throw.
     */
    private static final Map<String, KeyStore.Entry> ENTRIES = new ConcurrentHashMap<>();

    public DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "the device's key store (stand-in)");
        // Each put maps a service type and algorithm to a class name that the JCA framework
        // instantiates reflectively, which is why the nested service classes are public with
        // no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
        put("KeyGenerator.AES", SecretGenerator.class.getName());
        put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding", OaepCipher.class.getName());
        // SupportedKeyClasses limits this cipher to DeviceKey, so a provider-less
        // Cipher.getInstance picks it only when initialised with a store key and uses other
        // providers for ordinary RSA keys.
        put("Cipher.RSA/ECB/OAEPWithSHA-256AndMGF1Padding SupportedKeyClasses", DeviceKey.class.getName());
    }

    /** Installs the device's key store, after the platform's other providers, as on a device. */
    public static void install() {
        // Guarded so repeated calls across tests register the provider once.
        if (Security.getProvider("AndroidKeyStore") == null) {
            Security.addProvider(new DeviceKeyStore());
        }
    }

    public static void uninstall() {
        Security.removeProvider("AndroidKeyStore");
        // ENTRIES is static, so it is cleared here too; otherwise keys would survive into the next
        // install.
        ENTRIES.clear();
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            // Only a KeyGenParameterSpec supplies the alias the pair is stored under, so any other
            // spec is refused.
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public void initialize(int keysize, SecureRandom random) {
            // Size-only initialisation is refused because it would leave no alias to store under.
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                // A key size that is not positive, as when the spec sets none, falls back to 2048
                // bits.
                generator.initialize(spec.getKeySize() > 0 ? spec.getKeySize() : 2048);
                KeyPair pair = generator.generateKeyPair();
                Certificate certificate = new DeviceCertificate(pair.getPublic(), spec.getCertificateSerialNumber(),
                        spec.getCertificateNotBefore(), spec.getCertificateNotAfter());
                DeviceKey key = new DeviceKey(pair.getPrivate());
                // The same DeviceKey is stored and returned, so the caller's private key and the
                // store's are one object; generating again under an alias replaces the earlier
                // entry.
                ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.PrivateKeyEntry(key, new Certificate[] {certificate}));
                return new KeyPair(pair.getPublic(), key);
            } catch (NoSuchAlgorithmException e) {
                // RSA ships with the JDK, so its absence is reported unchecked, as generateKeyPair
                // declares no checked exception.
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class SecretGenerator extends KeyGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
            if (!(params instanceof KeyGenParameterSpec)) {
                throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
            }
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        protected void engineInit(SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        protected void engineInit(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("KeyGenParameterSpec required");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            try {
                KeyGenerator generator = KeyGenerator.getInstance("AES");
                // A size that is not positive falls back to 256 bits; the AES key is stored and
                // returned unwrapped, so the JDK's own AES/GCM cipher can use it.
                generator.init(spec.getKeySize() > 0 ? spec.getKeySize() : 256);
                SecretKey key = generator.generateKey();
                ENTRIES.put(spec.getKeystoreAlias(), new KeyStore.SecretKeyEntry(key));
                return key;
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static KeyStore.PrivateKeyEntry pair(String alias) {
        KeyStore.Entry entry = ENTRIES.get(alias);
        // Null both for unknown aliases and for secret-key entries, so the certificate lookups
        // below see only key pairs.
        return entry instanceof KeyStore.PrivateKeyEntry ? (KeyStore.PrivateKeyEntry) entry : null;
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            KeyStore.Entry entry = ENTRIES.get(alias);
            if (entry instanceof KeyStore.SecretKeyEntry) {
                return ((KeyStore.SecretKeyEntry) entry).getSecretKey();
            }
            // Any entry that is not a secret key is read as a private-key entry; an unknown alias
            // gives null.
            return entry == null ? null : ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
        }

        @Override
        public KeyStore.Entry engineGetEntry(String alias, KeyStore.ProtectionParameter protection) {
            return ENTRIES.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            KeyStore.PrivateKeyEntry entry = pair(alias);
            return entry == null ? null : entry.getCertificateChain();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            KeyStore.PrivateKeyEntry entry = pair(alias);
            return entry == null ? null : entry.getCertificate();
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // No creation date is recorded for any entry.
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // The password is ignored; the cast accepts only PrivateKey instances, so any other
            // key throws ClassCastException.
            ENTRIES.put(alias, new KeyStore.PrivateKeyEntry((PrivateKey) key, chain));
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            // Every stored entry, secret key or pair, counts as a key entry; certificate-only
            // entries cannot be made, so engineIsCertificateEntry always answers false.
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            for (String alias : ENTRIES.keySet()) {
                KeyStore.PrivateKeyEntry entry = pair(alias);
                // Linear scan of the aliases, comparing each pair's first certificate;
                // Certificate.equals compares getEncoded(), which here is the public key's
                // encoding.
                if (entry != null && entry.getCertificate().equals(cert)) {
                    return alias;
                }
            }
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            // Saving the store to a stream is refused.
            throw new UnsupportedOperationException("the device's key store is not exported");
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }

    /** A private key held in the store: usable through the store's cipher only. */
    public static final class DeviceKey implements PrivateKey {
        /**
         * The JDK private key, reached only by OaepCipher through this field.
         */
        private final PrivateKey key;

        DeviceKey(PrivateKey key) {
            this.key = key;
        }

        @Override
        public String getAlgorithm() {
            return key.getAlgorithm();
        }

        @Override
        public String getFormat() {
            // A null format and encoding keep the key material out of reach, so no other provider
            // can import or use the key.
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }
    }

    /** RSA OAEP with SHA-256, MGF1 with SHA-1, for the store's own keys. */
    public static final class OaepCipher extends CipherSpi {
        private Cipher cipher;

        @Override
        protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
            try {
                // Delegates with no parameters, which selects the default OAEP spec; a parameter
                // error becomes InvalidKeyException because this overload cannot throw the other
                // type.
                engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
            } catch (InvalidAlgorithmParameterException e) {
                throw new InvalidKeyException(e);
            }
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            // Keys not made by this store are refused, matching the SupportedKeyClasses entry.
            if (!(key instanceof DeviceKey)) {
                throw new InvalidKeyException("not a key of the device's key store");
            }
            try {
                // A new JDK cipher on every init, so nothing from an earlier init carries over.
                cipher = Cipher.getInstance("RSA/ECB/OAEPPadding");
            } catch (GeneralSecurityException e) {
                throw new InvalidKeyException(e);
            }
            // Without caller parameters OAEP uses SHA-256 for the digest, SHA-1 for MGF1 and the
            // default empty label; caller parameters replace all three.
            cipher.init(opmode, ((DeviceKey) key).key, params != null ? params
                    : new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT), random);
        }

        @Override
        protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
                throws InvalidKeyException, InvalidAlgorithmParameterException {
            try {
                // AlgorithmParameters are converted to an OAEPParameterSpec; parameters that don't
                // hold one fail as InvalidAlgorithmParameterException.
                engineInit(opmode, key, params == null ? null : params.getParameterSpec(OAEPParameterSpec.class), random);
            } catch (InvalidParameterSpecException e) {
                throw new InvalidAlgorithmParameterException(e);
            }
        }

        @Override
        protected byte[] engineUpdate(byte[] input, int offset, int length) {
            return cipher.update(input, offset, length);
        }

        @Override
        protected int engineUpdate(byte[] input, int offset, int length, byte[] output, int outputOffset) throws ShortBufferException {
            return cipher.update(input, offset, length, output, outputOffset);
        }

        @Override
        protected byte[] engineDoFinal(byte[] input, int offset, int length) throws IllegalBlockSizeException, BadPaddingException {
            // A null input finishes with no further data, as Cipher.doFinal() does.
            return input == null ? cipher.doFinal() : cipher.doFinal(input, offset, length);
        }

        @Override
        protected int engineDoFinal(byte[] input, int offset, int length, byte[] output, int outputOffset)
                throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
            return input == null ? cipher.doFinal(output, outputOffset) : cipher.doFinal(input, offset, length, output, outputOffset);
        }

        @Override
        protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
            // Mode and padding are fixed by the registered name, so any request to change them is
            // refused.
            throw new NoSuchAlgorithmException(mode);
        }

        @Override
        protected void engineSetPadding(String padding) throws NoSuchPaddingException {
            throw new NoSuchPaddingException(padding);
        }

        @Override
        protected int engineGetBlockSize() {
            // 0 is the CipherSpi answer for a cipher that is not a block cipher.
            return 0;
        }

        @Override
        protected int engineGetOutputSize(int inputLen) {
            return cipher.getOutputSize(inputLen);
        }

        @Override
        protected byte[] engineGetIV() {
            // OAEP uses no IV.
            return null;
        }

        @Override
        protected AlgorithmParameters engineGetParameters() {
            // The parameters are those of the inner JDK cipher, including the default OAEP spec
            // when the caller gave none.
            return cipher.getParameters();
        }
    }

    /** A key pair's certificate: its public key, serial number and validity, as the spec gave them. */
    private static final class DeviceCertificate extends Certificate {
        private final PublicKey key;
        private final BigInteger serial;
        private final Date notBefore;
        private final Date notAfter;

        DeviceCertificate(PublicKey key, BigInteger serial, Date notBefore, Date notAfter) {
            super("AndroidKeyStore");
            this.key = key;
            this.serial = serial;
            this.notBefore = notBefore;
            this.notAfter = notAfter;
        }

        @Override
        public byte[] getEncoded() {
            // The encoding is the bare public key's, not a certificate structure, so two of these
            // certificates are equal exactly when their public keys encode the same.
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey key) {
            // Nothing is signed, so there is no signature to verify.
            throw new UnsupportedOperationException("not signed");
        }

        @Override
        public void verify(PublicKey key, String sigProvider) {
            throw new UnsupportedOperationException("not signed");
        }

        @Override
        public String toString() {
            // Only the serial and validity dates from the spec are shown.
            return "device key " + serial + " valid " + notBefore + " to " + notAfter;
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }
}
