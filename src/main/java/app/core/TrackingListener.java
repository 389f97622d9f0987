package app.core;

import dagger.android.AndroidInjector;

/**
 * Adds nothing to AndroidInjector.Factory; it only gives it this name.
 */
public interface TrackingListener extends AndroidInjector.Factory
{
}
