/*
 * Creates a new TrustCheckInitializer on every get call and sets its updater field from the
 * injected provider, so each initializer holds whatever instance that provider returns at that
 * moment.
 */
package app.core;

import org.qualaro.bank.trustcheck.TrustCheckUpdater;

/**
 * Trust check initializer factory for dependency injection
 */
public final class TrustCheckStateFactory implements Factory<TrustCheckInitializer> {

    private final Provider2<TrustCheckUpdater> updaterProvider;

    public TrustCheckStateFactory(Provider2<TrustCheckUpdater> updaterProvider) {
        this.updaterProvider = updaterProvider;
    }

    @Override
    public final TrustCheckInitializer get() {
        TrustCheckInitializer service = new TrustCheckInitializer();
        service.updater = updaterProvider.get();
        return service;
    }
}
