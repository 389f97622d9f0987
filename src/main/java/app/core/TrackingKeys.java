/*
 * Static tracking key lookup that resolves the provider from the registry on first use, defaulting
 * to PropertyTrackingKeyProvider, and caches it.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

final public class TrackingKeys {

    static TrackingKeyProvider provider = null;

    public static String get(final String key) {

        if (null == provider) {
            provider = CommonsRegistry.INSTANCE.lookup(TrackingKeyProvider.class, new PropertyTrackingKeyProvider());
        }

        return provider.getValue(key);
    }

}
