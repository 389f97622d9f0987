/*
 * Sends page-view events and suppresses immediate repeats of the same page, using the last key and
 * value map remembered in the single shared enum instance. Pages come either from an AnalyticKey
 * or from a screen object, whose name and data are read from it.
 */
package org.qualaro.bank.analytic;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dorrifen.banking.android.commons.analytics.context.SBGTrackableContext;

import java.util.Map;

import app.core.AnalyticsRegistry;
import app.core.LogonPolicy;
import app.core.PageFragment;
import app.core.TrackingKeys;

import kotlin.jvm.internal.Intrinsics;

public enum ViewTrackHelper {

    INSTANCE;

    private String lastPageKey;
    private Map<String, Object> lastKeyValues;

    public final void track(Object target) {
        if (target instanceof PageFragment) {
            PageFragment pageFragment = (PageFragment) target;
            trackPage(pageFragment.getScreenName(), pageFragment.getTrackingData());
        } else if (target instanceof Activity || target instanceof Fragment) {
            // Plain activities and fragments are keyed by class name through TrackingKeys; a null
            // or empty result sends nothing.
            trackPage(TrackingKeys.get(target.getClass().getName()), null);
        }
    }

    public final void track(AnalyticKey key, Map<String, Object> data) {
        trackPage(key.getKey(), data);
    }

    private void trackPage(String key, Map<String, Object> data) {
        // Lowercasing happens before the key check, so the caller's map is changed even when
        // nothing is sent.
        data = AnalyticKey.changeTrackingValuesToLowerCase(data);
        if (key == null || key.isEmpty()) {
            return;
        }

        // A repeat of the last page is only tracked again when both value maps exist and differ.
        boolean track = !Intrinsics.areEqual(lastPageKey, key) ||
                (lastKeyValues != null && data != null && !lastKeyValues.equals(data));
        if (track) {
            lastPageKey = key;
            lastKeyValues = data;
            AnalyticsRegistry.trackView(new SBGTrackableContext(key, data, LogonPolicy.hasStoredName()));
        }
    }
}
