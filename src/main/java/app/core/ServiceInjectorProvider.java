package app.core;

import android.app.Service;

import dagger.android.AndroidInjector;

/**
 * Implemented by the Application: hands out the injector that fills each Service it is asked
 * about.
 */
public interface ServiceInjectorProvider {
    AndroidInjector<Service> serviceInjector();
}
