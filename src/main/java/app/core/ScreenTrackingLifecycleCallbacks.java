/*
 * Reports activity lifecycle events to AnalyticsRegistry under a screen name: creation as VIEW,
 * resume as START and pause as STOP. The name is looked up from each activity's simple class name
 * through a TrackingKeyProvider. That provider is fetched once from CommonsRegistry, with a
 * PropertyTrackingKeyProvider passed as the default, and cached in TrackingKeys.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import com.dorrifen.banking.android.commons.analytics.context.AndroidTrackableContext;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.analytics.trackable.LifecycleTrackable;
import com.dorrifen.banking.commons.analytics.trackable.UserTrackable;

public class ScreenTrackingLifecycleCallbacks extends BaseLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        String screenName = getScreenName(activity);
        // Only VIEW is skipped for an unmapped activity; START and STOP are still sent, with an
        // empty screen name.
        if (screenName == null || screenName.isEmpty()) {
            return;
        }
        AnalyticsRegistry.notifyListeners(UserTrackable.VIEW, new AndroidTrackableContext(screenName, activity));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AnalyticsRegistry.notifyListeners(LifecycleTrackable.START, new AndroidTrackableContext(getScreenName(activity), activity));
    }

    @Override
    public void onActivityPaused(Activity activity) {
        AnalyticsRegistry.notifyListeners(LifecycleTrackable.STOP, new AndroidTrackableContext(getScreenName(activity), activity));
    }

    private static String getScreenName(Activity activity) {
        String simpleName = activity.getClass().getSimpleName();
        if (TrackingKeys.provider == null) {
            TrackingKeys.provider = CommonsRegistry.INSTANCE.lookup(TrackingKeyProvider.class, new PropertyTrackingKeyProvider());
        }
        String value = TrackingKeys.provider.getValue(simpleName);
        // An activity class with no mapped value yields an empty string rather than null.
        return value == null ? "" : value;
    }
}
