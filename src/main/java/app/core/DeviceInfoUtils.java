/*
 * Static helpers for locale-fixed number formatting and UTC date formatting, lenient reads from
 * Properties, hex and Base64 encoding, SHA-256 hashing, random fill, URL prefix checks and stream
 * reading. They also look up the Android ID and the app's signing certificate digests. The only
 * shared state is one DecimalFormat, used under the class lock.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class DeviceInfoUtils {

    private static DecimalFormat decimalFormat = null;

    static {
        final DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        symbols.setDecimalSeparator('.');
        symbols.setMinusSign('-');
        // The pattern keeps up to eight fraction digits with no grouping, and US symbols force '.'
        // whatever the device locale. For example, 3.14159265358 formats as "3.14159265",
        // 1234567.0 as "1234567" and -2.5 as "-2.5".
        decimalFormat = new DecimalFormat("###.########;-###", symbols);
    }

    /**
     * Formats a double value with US decimal symbols.
     */
    public static String formatDouble(double value) {
        // DecimalFormat is not thread-safe and this instance is shared, so every call formats
        // under the class lock.
        synchronized (DeviceInfoUtils.class) {
            return decimalFormat.format(value);
        }
    }

    public static String formatIsoDate(final Date value) {
        // Creating a new SimpleDateFormat per call avoids sharing one across threads. Output has
        // second precision in UTC with a literal Z, and milliseconds are dropped.
        TimeZone utcTimeZone = TimeZone.getTimeZone("UTC");
        final DateFormat iso8601GregorianCalendarFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        iso8601GregorianCalendarFormatter.setTimeZone(utcTimeZone);
        return iso8601GregorianCalendarFormatter.format(value);
    }

    /**
     * @param propertyObject properties to read from, may be null
     * @param propertyName   name of the property
     * @param defaultValue   value to use if property does not exist or is not a number
     * @return property parsed as int
     */
    public static int getIntProperty(final Properties propertyObject, final String propertyName, final int defaultValue) {
        if (null == propertyObject) {
            return defaultValue;
        }
        int intValue = defaultValue;
        final Object propertyValue = propertyObject.get(propertyName);
        // Only String values are parsed, so a value stored as an Integer object returns the
        // default. Parsing is strict: "42" gives 42, while " 42" or "4.2" give the default.
        if (propertyValue instanceof String) {
            final String val = (String) propertyObject.get(propertyName);
            try {
                if (null != val) {
                    intValue = Integer.parseInt(val);
                }
            } catch (NumberFormatException e) {
                // Just report the original default value
            }
        }
        return intValue;
    }

    /**
     * @param propertyObject properties to read from, may be null
     * @param propertyName   name of the property
     * @param defaultValue   value to use if property does not exist
     * @return property represented as boolean (any non-zero number is true)
     */
    public static boolean getBooleanProperty(final Properties propertyObject, final String propertyName, final boolean defaultValue) {
        boolean returnValue = defaultValue;
        if (null == propertyObject) {
            return defaultValue;
        }
        // The default becomes 1 or 0, so a missing or unparsable value keeps it. "0" gives false
        // and "2" or "-1" give true. "true" is not a number, so it returns defaultValue.
        int propertyIntValue = getIntProperty(propertyObject, propertyName, defaultValue ? 1 : 0);
        if (0 != propertyIntValue) {
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * @param propertyObject properties to read from, may be null
     * @param propertyName   name of the property
     * @param defaultValue   not used; null is returned if the property does not exist
     * @return property represented as string
     */
    public static String getStringProperty(final Properties propertyObject, final String propertyName, final String defaultValue) {
        String returnValue = null;
        if (null == propertyObject) {
            return returnValue;
        }
        final Object propertyValue = propertyObject.get(propertyName);
        // A value that is not a String also returns null.
        if (null != propertyValue && propertyValue instanceof String) {
            returnValue = (String) propertyObject.get(propertyName);
        }
        return returnValue;
    }

    /**
     * Upper-case hex representation of the first 16 bytes of a byte array
     */
    public static String toHexString(final byte[] bytes) {
        final int length = bytes.length;

        // Callers must pass at least 16 bytes: a shorter array throws
        // ArrayIndexOutOfBoundsException, and extra bytes are ignored. A returned string is
        // therefore 32 characters, and a byte 0x0A is padded to "0A".
        StringBuffer buffer = new StringBuffer(32);
        for (int i = 0; i < 16; i++) {
            int unsignedInt = bytes[i] & 0xFF;
            if (unsignedInt < 0x10) {
                buffer.append("0");
            }
            buffer.append(Integer.toHexString(unsignedInt));
        }
        return buffer.toString().toUpperCase();
    }

    /**
     * Fills the array with random bytes.
     *
     * @return false if the SHA1PRNG algorithm is not available
     */
    public static boolean fillSecureRandom(final byte[] bytes) {
        boolean isSuccess = true;
        final int length = bytes.length;

        final String algorithm = "SHA1PRNG";
        try {
            // The array is filled in place. When SHA1PRNG is missing it is left as it was, so
            // callers must check the returned flag before using it.
            SecureRandom secureRandom = SecureRandom.getInstance(algorithm);
            secureRandom.nextBytes(bytes);
        } catch (NoSuchAlgorithmException e) {
            // Let us not throw exception back to the client
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * @param context
     * @return String corresponding to android Id
     */
    public static String getAndroidId(final Context context) {
        final String androidIdValue;
        {
            androidIdValue = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidIdValue;
    }

    public static List<String> getSignatureDigests(Context context) {
        List<String> hashes = new ArrayList<>();
        Signature[] signatures;
        PackageManager pm = context.getPackageManager();
        try {
            // On API 28 and later the current APK signers come from signingInfo; older releases
            // use the deprecated signatures field. Any exception during the lookup, including one
            // from a null signingInfo, returns an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo.getApkContentsSigners();
            } else {
                PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return hashes;
        }

        if (signatures != null) {
            for (Signature sign : signatures) {
                try {
                    // Each entry is a SHA-256 digest of the certificate bytes in Base64 without
                    // line breaks, so 32 bytes become a 44-character string. If SHA-256 is
                    // unavailable, that signer is skipped.
                    MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                    sha256.update(sign.toByteArray());
                    hashes.add(Base64.encodeToString(sha256.digest(), Base64.NO_WRAP));
                } catch (NoSuchAlgorithmException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return hashes;
    }

    public static boolean isNotBlank(String data) {
        if (data == null) {
            return false;
        }

        // Removing all whitespace first means " \t\n" counts as blank while "a b" does not.
        data = data.replaceAll("\\s+", "");
        return data.trim().length() != 0;
    }

    public static boolean isHttpOrHttpsUrl(String result) {
        return (result == null || result.length() == 0) ? false :
                (isHttpUrl(result) || (result != null && result.length() > 7 && result.substring(0, 8).equalsIgnoreCase("https://"))
                );
    }

    public static boolean isHttpUrl(String result) {
        // Requiring at least seven characters keeps substring(0, 7) from throwing.
        return (result != null && result.length() > 6) && result.substring(0, 7).equalsIgnoreCase("http://");
    }

    public static String readStream(InputStream in) {
        try {
            // Lines are read with the platform default charset and joined without separators, so
            // "a\nb" becomes "ab". Closing the reader also closes the stream.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            StringBuilder out = new StringBuilder();
            String newLine;
            try {
                while ((newLine = reader.readLine()) != null) {
                    out.append(newLine);
                }
            } catch (IOException e) {
                throw e;
            } finally {
                reader.close();
            }

            return out.toString();
        } catch (Throwable t) {
            // Rethrows IOExceptions without declaring them
            throw DeviceInfoUtils.<RuntimeException>sneakyThrow(t);
        }
    }

    /**
     * Erasure leaves the cast to T unchecked, so the exception leaves unchanged. The call site
     * picks T as RuntimeException and so needs no throws clause. The method never returns
     * normally; the return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private final static char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String sha256Hex(String s) {
        try {
            final MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes;
            // StandardCharsets exists on Android only from API 19; both branches encode the string
            // as UTF-8.
            if (Build.VERSION.SDK_INT >= 19) {
                bytes = digest.digest(s.getBytes(StandardCharsets.UTF_8));
            } else {
                bytes = digest.digest(s.getBytes("UTF-8"));
            }
            // Each byte becomes two hex characters from an upper-case table. Byte 0xA7 is 167: 167
            // >>> 4 = 10 gives 'A' and 167 & 0x0F = 7 gives '7', so a digest gives 64 characters.
            final char[] chars = new char[bytes.length << 1];
            for (int i = 0; i < bytes.length; i++) {
                final int unsignedInt = bytes[i] & 0xFF;
                final int tableIndex = i << 1;
                chars[tableIndex] = HEX_DIGITS[unsignedInt >>> 4];
                chars[tableIndex + 1] = HEX_DIGITS[unsignedInt & 0x0F];
            }
            return new String(chars);
        } catch (Exception exe) {
            // Any failure returns the input unhashed, so a null s throws inside the try and
            // returns null.
            return s;
        }
    }

    static String base64Encode(String s) {
        if (s == null) {
            return null;
        }
        // Uses the platform default charset. Base64.DEFAULT wraps long output and ends it with a
        // newline, so "abc" becomes "YWJj\n", unlike the NO_WRAP digests above.
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    }

    public static String batteryStatusName(int value) {
        String status = null;
        // Returns null for any value that is not one of the five BatteryManager status constants.
        switch (value) {
            case BatteryManager.BATTERY_STATUS_CHARGING: {
                status = "BATTERY_STATUS_CHARGING";
            }
            break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN: {
                status = "BATTERY_STATUS_UNKNOWN";
            }
            break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING: {
                status = "BATTERY_STATUS_DISCHARGING";
            }
            break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING: {
                status = "BATTERY_STATUS_NOT_CHARGING";
            }
            break;
            case BatteryManager.BATTERY_STATUS_FULL: {
                status = "BATTERY_STATUS_FULL";
            }
            break;
        }
        return status;
    }

    public static String orUnavailable(final String value) {
        return (value != null) ? value : "unavailable";
    }

    public static String batteryHealthName(int value) {
        // Stays null for any value outside 1 to 7; callers can pass that null through
        // orUnavailable.
        String health = null;
        // Note: codes match BatteryManager's BATTERY_HEALTH_* values
        switch (value) {
            case 1: {
                health = "UNKNOWN";
            }
            break;
            case 2: {
                health = "GOOD";
            }
            break;
            case 3: {
                health = "OVERHEAT";
            }
            break;
            case 5: {
                health = "OVER_VOLTAGE";
            }
            break;
            case 4: {
                health = "DEAD";
            }
            break;
            case 6: {
                health = "UNSPECIFIED_FAILURE";
            }
            break;
            case 7: {
                health = "COLD";
            }
            break;
        }
        return health;
    }
}
