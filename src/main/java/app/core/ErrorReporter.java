package app.core;

import dagger.android.AndroidInjector;

/**
 * Declares no members of its own beyond those of AndroidInjector.Factory.
 */
public interface ErrorReporter extends AndroidInjector.Factory
{
}
