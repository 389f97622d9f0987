/*
 * Check-change listener that shows or hides the feedback label of the held FeedbackActivity to
 * match the new checked state. The button argument is not used.
 */
package app.core;

import android.widget.CompoundButton;

import org.qualaro.bank.nps.FeedbackActivity;

public final class FeedbackToggleListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    private FeedbackActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        FeedbackActivity.setFeedbackLabelVisible(this.activity, isChecked);
    }

    public FeedbackToggleListener(FeedbackActivity activity) {
        this.activity = activity;
    }
}
