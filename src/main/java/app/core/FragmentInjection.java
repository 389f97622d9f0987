/*
 * Injects a fragment with the injector of its nearest host: inject uses the first
 * SupportInjectable that findHost finds, and throws NullPointerException if that host's
 * androidInjector returns null.
 */
package app.core;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import dagger.android.AndroidInjector;

/**
 * Injects a fragment through the nearest host that injects fragments: its parent fragments
 * first, then its activity, then the application.
 */
public final class FragmentInjection {

    private FragmentInjection() {
    }

    public static void inject(Fragment fragment) {
        if (fragment == null) {
            throw new NullPointerException("fragment");
        }
        SupportInjectable host = findHost(fragment);
        AndroidInjector<Fragment> injector = host.androidInjector();
        if (injector == null) {
            throw new NullPointerException(host.getClass() + ".androidInjector() returned null");
        }
        injector.inject(fragment);
    }

    private static SupportInjectable findHost(Fragment fragment) {
        Fragment parent = fragment;
        // Starts at the parent, so a fragment is never its own host, and the nearest matching
        // ancestor wins over outer ones.
        while ((parent = parent.getParentFragment()) != null) {
            if (parent instanceof SupportInjectable) {
                return (SupportInjectable) parent;
            }
        }
        Activity activity = fragment.getActivity();
        if (activity instanceof SupportInjectable) {
            return (SupportInjectable) activity;
        }
        // An activity that is not a host still leads to its application; a fragment with no
        // activity goes straight to the exception.
        if (activity != null && activity.getApplication() instanceof SupportInjectable) {
            return (SupportInjectable) activity.getApplication();
        }
        throw new IllegalArgumentException("No injector was found for " + fragment.getClass().getCanonicalName());
    }
}
