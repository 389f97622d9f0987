package app.core;

import dagger.android.AndroidInjector;

/**
 * Adds nothing to AndroidInjector; it only gives it this name.
 */
public interface SessionTracker extends AndroidInjector {
}
