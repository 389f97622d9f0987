package app.core;

import android.app.Activity;

import dagger.android.AndroidInjector;

/**
 * Implemented by the Application: hands out the injector that fills each Activity it is asked
 * about.
 */
public interface ActivityInjectorProvider {
    AndroidInjector<Activity> activityInjector();
}
