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
}
