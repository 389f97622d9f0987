package app.core;

/**
 * Holder class for the shared preferences store.
 *
 */
@SuppressWarnings("JavaDoc")
public final class PreferencesHolder {

    /**
     * The shared backing store.
     */
    public static PreferencesStore provider = null;

    /**
     * The same store under the other names callers use; each is filled from the same registry entry.
     */
    public static PreferencesStore store, preferences, instance, preferencesStore, prefs, provider2;
}
