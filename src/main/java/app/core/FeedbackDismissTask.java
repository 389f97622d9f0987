/*
 * Runnable that posts a progress-off update to the UI thread of the held FeedbackActivity, then
 * reports a submission failure through that activity.
 */
package app.core;

import org.qualaro.bank.nps.FeedbackActivity;

public final class FeedbackDismissTask implements Runnable {
    private FeedbackActivity activity;

    @Override
    public final void run() {
        activity.runOnUiThread(new ProgressUpdater(activity, false, null));
        FeedbackActivity.showSubmitFailure(activity);
    }

    public FeedbackDismissTask(FeedbackActivity activity) {
        this.activity = activity;
    }
}
