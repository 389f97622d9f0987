package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Switches of the Splunk transaction reporting, read from the configuration (splunk.enabled,
 * off when absent).
 */
public enum SplunkFeatures {
    Enabled("splunk.enabled");

    private final String key;

    SplunkFeatures(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        if (ConfigHolder.configStore == null) {
            ConfigHolder.configStore = CommonsRegistry.INSTANCE.lookup(ConfigStore.class);
        }
        return ConfigHolder.configStore.getBoolean(key, false);
    }
}
