/*
 * Converts byte arrays to hex text and back.
 */
package app.core;

import java.util.Locale;

public final class HexUtil {
    /**
     * Each byte is formatted as its unsigned value from 0 to 255, so -1 with "%02x" gives "FF"
     * after the uppercase step; a null array gives an empty string.
     */
    public static String toHexString(byte[] byteArray, String format) {
        StringBuffer hexString = new StringBuffer();
        if (null != byteArray) {
            byte[] bytes = byteArray;
            int j = byteArray.length;
            for (int i = 0; i < j; i++) {
                int b = bytes[i];
                hexString.append(String.format(format, b & 0xFF));
            }

        }
        return hexString.toString().toUpperCase(Locale.getDefault()).trim();
    }

    public static byte[] fromHexString(String hexString) {
        if (hexString == null) throw new IllegalArgumentException("Argument can't be null");

        // Spaces are removed first, so "9F 02" parses. An odd length is rejected, and a pair that
        // is not hex makes parseInt throw NumberFormatException.
        String hex = hexString.replace(" ", "");
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Hex binary needs to be even-length :" + hexString);
        }
        byte[] binary = new byte[Math.round(hex.length() / 2.0F)];
        int binaryIx = 0;
        for (int i = 0; i < hex.length(); ) {
            binary[binaryIx] = Integer.valueOf(Integer.parseInt(hex.substring(i, i + 2), 16)).byteValue();
            binaryIx++;
            i += 2;
        }
        return binary;
    }
}
