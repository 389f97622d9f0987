/*
 * Every read and write calls init first, so the preferences file is opened on first use and not
 * before. Every key passes through buildKey, which prefixes it with the brand id. The alias
 * methods (get, put, getStringValue, setBooleanValue and the two instance methods) only delegate
 * to the typed static methods.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdedex.infra.Infra;

/**
 * The messaging SDK's preferences: one SharedPreferences file in which every value is kept under
 * its key prefixed by the brand (or "appLevelPreferences") it belongs to.
 */
public final class PreferenceStore {
    /**
     * Values already stored on the device live under this file name, so renaming it leaves them
     * behind.
     */
    private static final String FILE_NAME = "lp_infra_preferences";
    private static final PreferenceStore INSTANCE = new PreferenceStore();

    /**
     * Stays null until init runs. Code that reads this field directly without calling init first
     * can find it null.
     */
    public static SharedPreferences preferences;

    private PreferenceStore() {
    }

    /** Opens the preferences file through the SDK's application context, once. */
    public static synchronized void init() {
        // The method is synchronized and checks for null, so only the first caller opens the file.
        // It needs Infra.instance to already hold an application context.
        if (preferences == null) {
            preferences = Infra.instance.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        }
    }

    /**
     * Returns the stateless singleton after making sure the file is open. The only use of the
     * instance is to reach removeValue and setLongValue.
     */
    public static PreferenceStore prepare() {
        init();
        return INSTANCE;
    }

    public static PreferenceStore getInstance() {
        return prepare();
    }

    public static String buildKey(String key, String brandId) {
        // For example, key "token" with brand "abc" becomes "abc_token". A null brand id becomes
        // "null_token" through string concatenation.
        return brandId + "_" + key;
    }

    public static String preferenceKey(String key, String brandId) {
        return buildKey(key, brandId);
    }

    public static void clear() {
        init();
        // The file is shared by every brand and by the app-level keys, so this wipes all of them.
        preferences.edit().clear().apply();
    }

    public static boolean contains(String key, String brandId) {
        init();
        return preferences.contains(buildKey(key, brandId));
    }

    public static void remove(String key, String brandId) {
        init();
        preferences.edit().remove(buildKey(key, brandId)).apply();
    }

    public static String get(String key, String brandId, String defaultValue) {
        return getString(key, brandId, defaultValue);
    }

    public static boolean get(String key, String brandId, boolean defaultValue) {
        return getBoolean(key, brandId, defaultValue);
    }

    public static String getString(String key, String brandId, String defaultValue) {
        init();
        // If a value of a different type is stored under the same key, SharedPreferences throws
        // ClassCastException here instead of returning the default.
        return preferences.getString(buildKey(key, brandId), defaultValue);
    }

    public static String getStringValue(String key, String brandId, String defaultValue) {
        return getString(key, brandId, defaultValue);
    }

    public static boolean getBoolean(String key, String brandId, boolean defaultValue) {
        init();
        return preferences.getBoolean(buildKey(key, brandId), defaultValue);
    }

    public static long getLong(String key, String brandId, long defaultValue) {
        init();
        return preferences.getLong(buildKey(key, brandId), defaultValue);
    }

    public static void put(String key, String brandId, String value) {
        putString(key, brandId, value);
    }

    public static void put(String key, String brandId, long value) {
        putLong(key, brandId, value);
    }

    public static void putString(String key, String brandId, String value) {
        init();
        // apply updates the in-memory values at once, writes to disk in the background and reports
        // no failure.
        preferences.edit().putString(buildKey(key, brandId), value).apply();
    }

    public static void putBoolean(String key, String brandId, boolean value) {
        init();
        preferences.edit().putBoolean(buildKey(key, brandId), value).apply();
    }

    public static void setBooleanValue(String key, String brandId, boolean value) {
        putBoolean(key, brandId, value);
    }

    public static void putLong(String key, String brandId, long value) {
        init();
        preferences.edit().putLong(buildKey(key, brandId), value).apply();
    }

    public static void putInt(String key, String brandId, int value) {
        init();
        preferences.edit().putInt(buildKey(key, brandId), value).apply();
    }

    /**
     * The instance methods hold no state of their own; they forward to the static ones.
     */
    public final void removeValue(String key, String brandId) {
        remove(key, brandId);
    }

    public final void setLongValue(String key, String brandId, long value) {
        putLong(key, brandId, value);
    }
}
