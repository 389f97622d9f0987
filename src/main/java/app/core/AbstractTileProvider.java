package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Base of the tile providers: a provider is switched on unless its test preference (cacheKey) is
 * set to false.
 */
public abstract class AbstractTileProvider implements TileProvider {

    @Override
    public boolean hasCachedValue() {
        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        return PreferencesHolder.preferences.getBoolean(cacheKey(), true);
    }
}
