/*
 * Builds the About screen, clicks its FAQ row, and checks the started intent's target activity and
 * url extra.
 */
package org.qualaro.bank.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.ui.activity.WebPreview;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About's FAQ row opens the FAQ page of the configured site in the in-app web view. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class AboutActivityTest {

    @Test
    public void faqsOpenTheConfiguredFaqPage() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();

        activity.findViewById(R.id.faqs).performClick();
        // Lets click work posted to the main looper run before the intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebPreview.class.getName(), page.getComponent().getClassName());
        // The expected url is built from the test server's own base url plus the fixed path, so it
        // matches whatever base the server reports.
        assertEquals(InstalledApp.server.url() + "/pages/faq", page.getStringExtra("url"));
    }
}
