package app.core;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

/**
 * Scoping for the hand-built graph, over dagger's DoubleCheck: a cached provider asks its
 * delegate once and hands out that value from then on.
 */
public final class CachedProviders {

    private CachedProviders() {
    }

    public static <T> Provider2<T> cached(Provider2<T> delegate) {
        final Provider<T> provider = DoubleCheck.provider(delegate);
        return new Provider2<T>() {
            @Override
            public T get() {
                return provider.get();
            }
        };
    }

    public static <T> Lazy<T> lazy(Provider2<T> provider) {
        return DoubleCheck.lazy(provider);
    }
}
