package app.core;

import android.app.Activity;
import android.content.Intent;

/**
 * Restarts the app at its launcher (the splash screen) when the next activity resumes after the
 * locale changed, so every screen is rebuilt in the new language.
 */
public final class ActivityLifecycleTracker extends BaseLifecycleCallbacks {
    /**
     * Set by ApplicationBase2.onConfigurationChanged; cleared once the restart is made.
     */
    public volatile boolean restartToSplash;

    @Override
    public void onActivityResumed(Activity activity) {
        if (!restartToSplash) {
            return;
        }
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (launch == null) {
            return;
        }
        restartToSplash = false;
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(launch);
        activity.finish();
    }
}
