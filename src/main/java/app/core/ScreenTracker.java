/*
 * Activity lifecycle callbacks contract that also reports a screen name through getScreenName.
 */
package app.core;

import android.app.Application;

public interface ScreenTracker extends Application.ActivityLifecycleCallbacks {

    String getScreenName();

}
