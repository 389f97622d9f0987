package org.qualaro.bank.welcome;

import android.view.View;

import app.core.ActivityUtils;
import app.core.DebouncedClickListener2;

import org.bom.bank.R;

/**
 * Click handler for the GDPR banner. It is attached only while consent is still pending.
 */
final class WelcomeActivity$4 extends DebouncedClickListener2 {
    private WelcomeActivity activity;

    WelcomeActivity$4(WelcomeActivity activity) { super(); this.activity = activity; }

    @Override
    public final void onDebouncedClick(View view) {
        // The link is a string resource, so it can vary by locale.
        ActivityUtils.openUrl(activity, activity.getString(R.string.gdpr_learn_more_link));
    }
}
