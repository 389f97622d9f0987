package app.core;

import dagger.android.AndroidInjector;

/**
 * The members injector of one Android class: AndroidInjector under the name the hand-built
 * graph (AppComponentImpl) uses, so DispatchingAndroidInjector can dispatch to it.
 */
public interface Injector<T> extends AndroidInjector<T> {

    /** Makes the injector for one instance; the keys of AppComponentImpl.injectorMap. */
    interface Factory<T> extends AndroidInjector.Factory<T> {
        @Override
        Injector<T> create(T instance);
    }
}
