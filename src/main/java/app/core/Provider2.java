package app.core;

import javax.inject.Provider;

/**
 * A provider in the hand-built graph; javax.inject's, so the injector maps can be handed to
 * DispatchingAndroidInjector.
 */
public interface Provider2<T> extends Provider<T> {
}
