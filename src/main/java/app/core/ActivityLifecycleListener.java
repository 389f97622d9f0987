/*
 * Type that joins Application.ActivityLifecycleCallbacks and adds no methods of its own.
 */
package app.core;

import android.app.Application;

public interface ActivityLifecycleListener extends Application.ActivityLifecycleCallbacks {
}
