package app.core;

import android.app.Activity;

/**
 * Hands the contextual behaviour the activity its fragment is in while that is started.
 */
public interface ActivityProvider {
    Activity getActivity();
}
