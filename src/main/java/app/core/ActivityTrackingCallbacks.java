package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;

import org.qualaro.bank.analytic.ViewTrackHelper;

/**
 * Application life cycle callbacks that will be invoked when activity lifecycle changes.
 */
public final class ActivityTrackingCallbacks extends ScreenTrackingLifecycleCallbacks
{
    /**
     * track fragments
     * @param activity activity
     * @param savedInstanceState bundle
     */
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Only BaseAppCompatActivity activities get fragment callbacks, and a new set is registered each
        // time one is created.
        if (activity instanceof BaseAppCompatActivity) {

            BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) activity;
            FragmentManager fragmentManager = baseActivity.getSupportFragmentManager();

            if (fragmentManager != null) {
                // Resumed fragments are tracked unless a PageFragment reports that its trust check
                // was skipped.
                FragmentManager.FragmentLifecycleCallbacks callbacks = new FragmentManager.FragmentLifecycleCallbacks() {

                    @Override
                    public void onFragmentResumed(FragmentManager fm, Fragment f) {
                        super.onFragmentResumed(fm, f);

                        boolean doTrack = true;

                        if (f instanceof PageFragment) {
                            doTrack = !((PageFragment)f).isTrustCheckSkipped();
                        }

                        if (doTrack)
                            ViewTrackHelper.INSTANCE.track(f);
                    }
                };
                // Register the callbacks with the fragment manager
                fragmentManager.registerFragmentLifecycleCallbacks(callbacks, true);
            }
        }
    }

    /**
     * track activity
     * @param activity activity
     */
    @Override
    public void onActivityResumed(Activity activity) {
        boolean doTrack = true;

        // Uses the same skip rule as fragments before tracking the activity itself.
        if (activity instanceof PageFragment) {
            doTrack = !((PageFragment)activity).isTrustCheckSkipped();
        }

        if (doTrack)
            ViewTrackHelper.INSTANCE.track(activity);

        // Tracking always runs before the superclass handler.
        super.onActivityResumed(activity);
    }
}
