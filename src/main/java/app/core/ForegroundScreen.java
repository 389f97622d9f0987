package app.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the screen in front: a screen attaches itself when it resumes and detaches when it
 * pauses. getInstance is null until the first with().
 */
public final class ForegroundScreen {
    private static ForegroundScreen instance;
    private WeakReference<Activity> activity;

    public static synchronized ForegroundScreen with(Activity activity) {
        if (instance == null) {
            instance = new ForegroundScreen();
        }
        return instance;
    }

    public static synchronized ForegroundScreen getInstance() {
        return instance;
    }

    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
    }

    public void detach() {
        activity = null;
    }
}
