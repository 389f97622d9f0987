/*
 * Hashes a string with MD5 and returns the digest as lowercase hex, or an empty string if the
 * platform lacks MD5.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {

    private static final String hashAlgorithmName = "org.qualaro.bank.utils.HashAlgorithm";

    /**
     * Md5
     * Converts the message digest into hex string.
     *
     * @param s the source string
     * @return the md5 string
     */
    public static String md5Hex(final String s) {
        try {
            MessageDigest m;
            m = MessageDigest.getInstance("MD5");
            // The bytes use the platform default charset; a null s throws NullPointerException,
            // which is not caught.
            m.update(s.getBytes());
            byte[] digest = m.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte digestByte : digest) {
                // Masking removes sign extension: byte -1 becomes 255, printed as ff.
                int item = digestByte & 0xFF;
                // Pads single-digit values, so 0x0a gives 0a and the 16-byte digest always yields
                // 32 characters.
                if (item < 0x10) {
                    hexString.append('0');
                }
                hexString.append(Integer.toHexString(item));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(hashAlgorithmName, e);
            return "";
        }
    }
}
