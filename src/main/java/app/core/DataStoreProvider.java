/*
 * Implements Factory by passing the current Context to DataServicesModule.createDataStore and
 * returning the resulting GeofenceListener; a null result is rejected with NullPointerException.
 */
package app.core;

import android.content.Context;

import javax.inject.Provider;

public final class DataStoreProvider implements Factory {
    /**
     * Queried on every get, so each GeofenceListener is built from whatever Context the provider
     * yields at that moment.
     */
    private final Provider<Context> contextProvider;
    private final DataServicesModule module;

    public DataStoreProvider(DataServicesModule dataServicesModule, Provider<Context> provider) {
        this.module = dataServicesModule;
        this.contextProvider = provider;
    }

    @Override
    public final Object get() {
        GeofenceListener createDataStore = module.createDataStore(this.contextProvider.get());
        if (createDataStore != null) {
            return createDataStore;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
