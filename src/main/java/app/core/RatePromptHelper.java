/*
 * Shows a rate-the-app dialog and turns the answer into an activity result plus an analytics
 * event. Either choice finishes the activity with RESULT_OK; only "rate" adds the
 * requestedLaunchMarket extra, so the receiver tells the two choices apart by that extra.
 */
package app.core;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.nps.FeedbackActivity;

public final class RatePromptHelper {
    public static void showRatePrompt(final BaseAppCompatActivity activity) {
        new NativeDialog(activity, new SimpleDialogButtonListener() {
            @Override
            public final void onPositiveButtonClick() {
                // Finishing first does not affect the tracking call, which only checks the
                // activity's type.
                RatePromptHelper.finishWithRating(activity, true);
                RatePromptHelper.trackFeedbackAction(activity, "rate");
            }

            @Override
            public final void onNegativeButtonClick() {
                RatePromptHelper.finishWithRating(activity, false);
                RatePromptHelper.trackFeedbackAction(activity, "no thanks");
            }
        }).setTitleRes(R.string.rate_us_in_market_title).setMessageRes(R.string.rate_us_in_market_msg).setPositiveRes(R.string.rate).setNegativeRes(R.string.no_thanks).build().show();
    }

    public static void finishWithRating(BaseAppCompatActivity activity, boolean launchMarket) {
        if (launchMarket) {
            Intent intent = new Intent();
            intent.putExtra("requestedLaunchMarket", true);
            // -1 is Activity.RESULT_OK.
            activity.setResult(-1, intent);
        } else {
            activity.setResult(-1);
        }
        activity.finish();
    }

    static void trackFeedbackAction(BaseAppCompatActivity activity, String action) {
        boolean fromFeedbackActivity = activity instanceof FeedbackActivity;
        Map<String, Object> hashMap = new HashMap<>();
        // ktype is "feedback" from FeedbackActivity and "3star feedback" from any other activity;
        // kaction carries "rate" or "no thanks".
        hashMap.put("${ktype}", fromFeedbackActivity ? "feedback" : "3star feedback");
        hashMap.put("${kaction}", action);
        AnalyticKey.trackAction(AnalyticKey.LEGACY_FEEDBACK_PROMPT, hashMap);
    }
}
