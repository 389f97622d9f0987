package app.core;

import dagger.android.AndroidInjector;

/**
 * Declares no members of its own beyond those of AndroidInjector.
 */
public interface ScreenTracker2  extends AndroidInjector
{
}
