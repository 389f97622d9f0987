/*
 * Marker interface extending Dagger's AndroidInjector, adding no members.
 */
package app.core;

import dagger.android.AndroidInjector;

public interface ClientBinding extends AndroidInjector {
}
