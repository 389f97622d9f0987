/*
 * Marker interface extending Dagger's AndroidInjector.Factory, adding no members.
 */
package app.core;

import dagger.android.AndroidInjector;

public interface ActivityBinding extends AndroidInjector.Factory {
}
