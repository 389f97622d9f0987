/*
 * Hashes a string's UTF-8 bytes with the named MessageDigest algorithm and returns the digest as
 * uppercase hexadecimal, two characters per byte.
 */
package app.core;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public final class HashUtils {

    public static final String digestHex(String algorithm, String data) {

        try {

            // convert data string to bytes (using UTF-8 charset)
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);

            // convert data bytes to digest string (using hex)
            byte[] hashBytes = messageDigest.digest(dataBytes);
            // Capacity is twice the digest length because each byte becomes two hex digits, e.g.
            // 32 bytes give 64 characters.
            StringBuilder hashChars = new StringBuilder(hashBytes.length << 1);
            String hexDigits = "0123456789ABCDEF";
            for (byte hashByte : hashBytes) {
                // The mask strips sign extension: byte 0xAB is -85, shifts to -6, masks to 10 and
                // gives 'A'; the low nibble then gives 'B'.
                hashChars.append(hexDigits.charAt((hashByte >> 4) & 0xf));
                hashChars.append(hexDigits.charAt(hashByte & 0xf));
            }
            String hashHex = hashChars.toString();
            return hashHex;
        }
        catch (Throwable t) {
            // rethrow checked exceptions without declaring them
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
