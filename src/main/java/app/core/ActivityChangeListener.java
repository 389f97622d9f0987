package app.core;

import android.app.Activity;

/** Told each time another activity comes to the front. */
public interface ActivityChangeListener {

    void onActivityChanged(Activity activity);
}
