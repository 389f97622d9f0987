/*
 * Runnable that hands its stored activity to onActivityReady when run, but only if
 * ActivityUtils.isActivityValid accepts it; otherwise running does nothing.
 */
package app.core;

import android.app.Activity;

public abstract class ActivityTask implements Runnable {
    private Activity activity;

    public ActivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (ActivityUtils.isActivityValid(activity)) {
            onActivityReady(activity);
        }
    }

    public abstract void onActivityReady(Activity activity);

}
