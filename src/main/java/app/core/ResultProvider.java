package app.core;

import dagger.android.AndroidInjector;

/**
 * Supplies the injector on demand; the injected type is left as Object.
 */
public interface ResultProvider {
    AndroidInjector<Object> provide();
}
