package org.qualaro.bank.nps;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Map;

import org.bom.bank.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.PreferencesStore;
import app.core.RelaunchedApplication;
import stubs.server.BankServer;
import stubs.server.NpsFeedbackRoute;

/**
 * Job 30 (feedback): the rating and the suggestion go to the stand-in's NPS service as an
 * InsertNPSRatingV3 post; spinner position 1 is a score of 9.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = RelaunchedApplication.class, instrumentedPackages = RelaunchedApplication.OWN_SANDBOX)
public class FeedbackActivityTest {
    private BankServer server;

    @Before
    public void setUp() throws Exception {
        server = BankServer.withDefaultData().start();
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        preferences.putInt2(DefaultSharedPrefConstants.KEY_ENVIRONMENT, EnvironmentConfig.CUSTOM.ordinal());
        preferences.putString2(DefaultSharedPrefConstants.KEY_BANKING_SERVICES_CUSTOM_HOST, server.url());
        NpsFeedbackRoute.RECORDED.clear();
    }

    @After
    public void tearDown() {
        server.stop();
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
