/*
 * Checks certificate pin strings of the form "sha1/<base64>" or "sha256/<base64>" and parses
 * objects to floats, logging each rejection.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.infra.errors.ErrorCode;

import okio.ByteString;

public final class CertPinUtils {
    public static boolean isValidCertificateKey(String certificateKey) {
        ByteString byteString;
        if (TextUtils.isEmpty(certificateKey)) {
            MessagingLog.info("Utils", "Certificate key is empty", null);
            return false;
        }
        // The prefixes are 5 and 7 characters long, so the substring starts at the Base64 part:
        // "sha256/AAAA" decodes "AAAA".
        if (certificateKey.startsWith("sha1/")) {
            byteString = ByteString.decodeBase64(certificateKey.substring(5));
        } else if (certificateKey.startsWith("sha256/")) {
            byteString = ByteString.decodeBase64(certificateKey.substring(7));
        } else {
            MessagingLog.warn("Utils", "Key must start with 'sha256/' or 'sha1/'", null);
            return false;
        }
        // okio's decodeBase64 returns null for text that is not valid Base64. Only decodability is
        // checked here, not the decoded length.
        if (byteString != null) {
            return true;
        }
        MessagingLog.warn("Utils", "isValidCertificateKey: key must be base64", null);
        return false;
    }

    /**
     * A null input returns 0.0f rather than defaultValue. Only text that fails to parse yields defaultValue.
     */
    public static float parseFloatOrDefault(Object value, float defaultValue) {
        if (value == null) {
            return 0.0f;
        }
        try {
            // Parsing goes through toString, so an Integer 3 yields 3.0f, while "abc" is logged
            // and falls through to defaultValue.
            return Float.valueOf(value.toString()).floatValue();
        } catch (NumberFormatException e) {
            StringBuilder message = new StringBuilder();
            message.append("Exception parsing ");
            message.append(value);
            MessagingLog.error("Utils", ErrorCode.ERR_00000016, message.toString(), e);
        }
        return defaultValue;
    }
}
