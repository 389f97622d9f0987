package app.core;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

/**
 * Providers of a value the graph is handed from outside (the Application), over dagger's
 * InstanceFactory: it refuses null.
 */
public final class InstanceProviders {

    private InstanceProviders() {
    }

    public static <T> Provider2<T> of(T instance) {
        final Provider<T> provider = InstanceFactory.create(instance);
        return new Provider2<T>() {
            @Override
            public T get() {
                return provider.get();
            }
        };
    }
}
