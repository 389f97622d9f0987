/*
 * Runnable that reacts to the outcome of a feedback submission on the given FeedbackActivity. It
 * first posts a progress-off update to the UI thread. On success it thanks the user, hides the
 * keyboard, may open the complaints link and may prompt for a rating. On failure it shows an error
 * message whose action is FinishAction.
 */
package app.core;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;
import org.qualaro.bank.nps.FeedbackActivity;
import org.qualaro.bank.nps.FinishAction;

public final class FeedbackSubmitTask implements Runnable {
    private FeedbackActivity activity;
    private boolean success;

    @Override
    public final void run() {
        boolean success = this.success;
        activity.runOnUiThread(new ProgressUpdater(activity, false, null));
        try {
            if (success) {
                Toast.makeText(activity, "Thank you for your feedback.", Toast.LENGTH_SHORT).show();
                ViewUtils.hideKeyboard(activity, activity.getCurrentFocus());
                if (FeedbackActivity.isComplaintsEnabled()) {
                    CompoundButton checkBox = FeedbackActivity.getLodgeComplaintBox(activity);
                    // The complaints link opens only when the complaints feature is enabled and
                    // the user has ticked the lodge-complaint box.
                    if (checkBox.isChecked()) {
                        FeedbackActivity.openComplaintsLink(activity);
                    }
                }
                FeedbackActivity.maybeShowRatingPrompt(activity);
                // Returning here keeps the failure message below from also being shown after a
                // success.
                return;
            }
            activity.showMessage(R.string.unable_to_submit_feedback, new FinishAction(activity));
            ViewUtils.hideKeyboard(activity, activity.getCurrentFocus());
        } catch (Exception ex) {
            String tag = FeedbackActivity.getTag();
            // The logger is looked up from CommonsRegistry on first use and kept in the shared
            // holder for later calls.
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, ex);
        }
    }

    public FeedbackSubmitTask(FeedbackActivity activity, boolean success) {
        this.activity = activity;
        this.success = success;
    }
}
