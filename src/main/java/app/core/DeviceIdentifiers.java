package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * Identifiers of this install for the device fingerprint: an instance ID made once and kept in
 * the app's private preferences, and the fallback that stands for the device ID where the
 * telephony IDs can no longer be read (API 29 and up).
 */
final class DeviceIdentifiers {
    private static final String PREFS = "device_identifiers";
    private static final String KEY_INSTANCE_ID = "instance_id";

    private DeviceIdentifiers() {
    }

    static synchronized String getInstanceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_INSTANCE_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_INSTANCE_ID, id).apply();
        }
        return id;
    }

    static String getFallbackId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
