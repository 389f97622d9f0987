package org.qualaro.bank.nps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.NpsFeedbackRoute;

/**
 * Feedback: the rating and the suggestion go to the stand-in's NPS service (the app's
 * CUSTOM environment) as an InsertNPSRatingV3 post; spinner position 1 is a score of 9, which meets the config's
 * limit, so the app asks once to be rated. With the complaint box ticked, the config's complaints link then opens the
 * bank's complaints page and the screen closes without asking.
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
        FeedbackActivity activity = submit(false);

        assertEquals(1, NpsFeedbackRoute.RECORDED.size());
        Map<String, String> rating = NpsFeedbackRoute.RECORDED.get(0);
        assertEquals("9", rating.get("NPSRating"));
        assertEquals("More branches", rating.get("MBSuggestions"));
        assertEquals(1, ratePrompts(activity));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aTickedComplaintOpensTheComplaintsPage() throws Exception {
        FeedbackActivity activity = submit(true);

        Intent browser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        Uri link = browser.getData();
        assertEquals("https", link.getScheme());
        // the page at the link's path, from the stand-in that stands in for the bank's web site
        try (InputStream page = new URL(InstalledApp.server.url() + link.getPath()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Make a complaint"));
        }
        assertEquals(0, ratePrompts(activity));
        assertTrue(activity.isFinishing());
    }

    private static int ratePrompts(FeedbackActivity activity) {
        int prompts = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(R.id.dialog_title);
            if (dialog.isShowing() && title != null && title.getText().toString().equals(activity.getString(R.string.rate_us_in_market_title))) {
                prompts++;
            }
        }
        return prompts;
    }

    private static FeedbackActivity submit(boolean complaint) throws Exception {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.rate)).setSelection(1);
        ((TextView) activity.findViewById(R.id.suggestion)).setText("More branches");
        ((CheckBox) activity.findViewById(R.id.chk_lodge_complaint)).setChecked(complaint);

        activity.findViewById(R.id.submit_feedback_button).performClick();
        // until the app has the stand-in's answer, which it thanks for with a toast
        for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return activity;
    }
}
