/*
 * Creates a new TrustCheckUpdater on every get call, passing it the Context that the injected
 * provider returns at that moment; no instance is kept here.
 */
package app.core;

import android.content.Context;

import org.qualaro.bank.trustcheck.TrustCheckUpdater;

/**
 * Trust check updater factory for dependency injection
 */
public final class TrustCheckUpdaterFactory implements Factory<TrustCheckUpdater> {

    private final Provider2<Context> contextProvider;

    public TrustCheckUpdaterFactory(Provider2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final TrustCheckUpdater get() {
        return new TrustCheckUpdater(contextProvider.get());
    }
}
