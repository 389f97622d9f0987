package app.core;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/**
 * A host (activity, or a parent fragment) that injects the fragments attached to it.
 */
public interface SupportInjectable {
    AndroidInjector<Fragment> androidInjector();
}
