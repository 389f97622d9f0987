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
    private static byte[] deriveAesKey(byte[] bArr) throws CryptoException {
        try {
            KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
            SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG", "Crypto");
            secureRandom.setSeed(bArr);
            keyGenerator.init(128, secureRandom);
            return keyGenerator.generateKey().getEncoded();
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private static byte[] aesEncrypt(byte[] bArr, byte[] bArr2) throws CryptoException {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
            Cipher instance = Cipher.getInstance("AES");
            instance.init(1, secretKeySpec);
            return instance.doFinal(bArr2);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private static byte[] aesDecrypt(byte[] bArr, byte[] bArr2) throws CryptoException {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(bArr, "AES");
            Cipher instance = Cipher.getInstance("AES");
            instance.init(2, secretKeySpec);
            return instance.doFinal(bArr2);
        } catch (Exception e) {
            throw new CryptoException(e);
        }
    }

    private static byte[] hexToBytes(String str) {
        int length = str.length() / 2;
        byte[] bArr = new byte[length];
        for (int i = 0; i < length; i++) {
            int i2 = i << 1;
            bArr[i] = Integer.valueOf(str.substring(i2, i2 + 2), 16).byteValue();
        }
        return bArr;
    }

    private static String md5Hex(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes());
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digest.length; i++) {
                sb.append(Integer.toHexString(digest[i] & 255));
            }
            return sb.toString();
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
    public static String encryptToHex(String str) {
        try {
            byte[] aesEncrypt = aesEncrypt(deriveAesKey(md5Hex(Settings.Secure.getString(ApplicationBase2.getInstance().getContentResolver(), "android_id")).getBytes()), str.getBytes());
            if (aesEncrypt == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder(aesEncrypt.length << 1);
            for (int i = 0; i < aesEncrypt.length; i++) {
                sb.append("0123456789ABCDEF".charAt((aesEncrypt[i] >> 4) & 15));
                sb.append("0123456789ABCDEF".charAt(aesEncrypt[i] & 15));
            }
            return sb.toString();
        } catch (CryptoException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error("BANKING", message, e);
            return str;
        }
    }

    @Deprecated
    public static String decryptHexToString(String str) {
        try {
            return new String(aesDecrypt(deriveAesKey(md5Hex(Settings.Secure.getString(ApplicationBase2.getInstance().getContentResolver(), "android_id")).getBytes()), hexToBytes(str)));
        } catch (CryptoException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error("BANKING", message, e);
            return str;
        }
    }

    public static byte[] decryptHexToBytes(String str) {
        try {
            return aesDecrypt(new SecretKeySpec(Sha1Random.generateFromSeed(md5Hex(Settings.Secure.getString(ApplicationBase2.getInstance().getContentResolver(), "android_id")).getBytes(StandardCharsets.UTF_8)), "AES").getEncoded(), hexToBytes(str));
        } catch (CryptoException e) {
            String message = e.getMessage();
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error("BANKING", message, e);
            return str.getBytes(StandardCharsets.UTF_8);
        }
    }
}
