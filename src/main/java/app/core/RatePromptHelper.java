package app.core;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import org.bom.bank.R;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.nps.FeedbackActivity;

public final class RatePromptHelper {
    public static void showRatePrompt(final BaseAppCompatActivity baseActivity2) {
        new NativeDialog(baseActivity2, new SimpleDialogButtonListener() {
            @Override
            public final void onPositiveButtonClick() {
                RatePromptHelper.finishWithRating(baseActivity2, true);
                RatePromptHelper.trackFeedbackAction(baseActivity2, "rate");
            }

            @Override
            public final void onNegativeButtonClick() {
                RatePromptHelper.finishWithRating(baseActivity2, false);
                RatePromptHelper.trackFeedbackAction(baseActivity2, "no thanks");
            }
        }).setTitleRes(R.string.rate_us_in_market_title).setMessageRes(R.string.rate_us_in_market_msg).setPositiveRes(R.string.rate).setNegativeRes(R.string.no_thanks).build().show();
    }

    public static void finishWithRating(BaseAppCompatActivity baseActivity2, boolean z) {
        if (z) {
            Intent intent = new Intent();
            intent.putExtra("requestedLaunchMarket", true);
            baseActivity2.setResult(-1, intent);
        } else {
            baseActivity2.setResult(-1);
        }
        baseActivity2.finish();
    }

    static void trackFeedbackAction(BaseAppCompatActivity baseActivity2, String action) {
        boolean z2 = baseActivity2 instanceof FeedbackActivity;
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("${ktype}", z2 ? "feedback" : "3star feedback");
        hashMap.put("${kaction}", action);
        AnalyticKey.trackAction(AnalyticKey.LEGACY_FEEDBACK_PROMPT, hashMap);
    }
}
