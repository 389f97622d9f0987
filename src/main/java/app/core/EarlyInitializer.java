package app.core;

/**
 * Runs first in AppInitializer.registerServices: it empties the holders that cache registry
 * lookups (logger, preferences, config), so the lookups made after registration read the services
 * registered now rather than ones cached from before.
 */
public final class EarlyInitializer {

    public EarlyInitializer() {
        LoggerHolder.logger = null;
        LoggerHolder.instance = null;
        LoggerHolder.log = null;
        PreferencesHolder.provider = null;
        PreferencesHolder.store = null;
        PreferencesHolder.preferences = null;
        PreferencesHolder.instance = null;
        PreferencesHolder.preferencesStore = null;
        PreferencesHolder.prefs = null;
        PreferencesHolder.provider2 = null;
        ConfigHolder.store = null;
        ConfigHolder.config = null;
        ConfigHolder.instance = null;
        ConfigHolder.configStore = null;
        ConfigHolder.provider = null;
    }
}
