package org.qualaro.bank.nps;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.NpsFeedbackRoute;

/**
 * Job 30 (feedback): the rating and the suggestion go to the stand-in's NPS service (the app's
 * CUSTOM environment) as an InsertNPSRatingV3 post; spinner position 1 is a score of 9.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class FeedbackActivityTest {
    @Before
    public void setUp() {
        NpsFeedbackRoute.RECORDED.clear();
    }

    @Test
    public void theRatingAndSuggestionArePosted() throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.rate)).setSelection(1);
        ((TextView) activity.findViewById(R.id.suggestion)).setText("More branches");

        activity.findViewById(R.id.submit_feedback_button).performClick();
        for (int i = 0; i < 50 && NpsFeedbackRoute.RECORDED.isEmpty(); i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper();

        assertEquals(1, NpsFeedbackRoute.RECORDED.size());
        Map<String, String> rating = NpsFeedbackRoute.RECORDED.get(0);
        assertEquals("9", rating.get("NPSRating"));
        assertEquals("More branches", rating.get("MBSuggestions"));
    }
}
