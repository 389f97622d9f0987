/*
 * Reads a string preference and returns its UTF-8 bytes. It returns null when no value is stored
 * and defValue is null.
 */
package app.core;

import android.content.SharedPreferences;

import kotlin.text.Charsets;

public final class PreferenceBytesUtil {
    public static byte[] getBytesPref(SharedPreferences prefs, String key, String defValue) {
        DebugLog.checkParameterNotNull(prefs, "");
        DebugLog.checkParameterNotNull(key, "");

        String value = prefs.getString(key, defValue);

        if (value != null) {
            DebugLog.checkParameterNotNull(value, "");
            // Example: "ab" becomes the two bytes 0x61 and 0x62.
            byte[] result = value.getBytes(Charsets.UTF_8);
            DebugLog.checkValueNotNull(result, "");

            return result;
        } else {
            return null;
        }
    }
}
