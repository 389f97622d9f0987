/*
 * Clicks Register on the welcome screen and reads the started intent from the application's
 * shadow, checking that it targets WebPreview with the registration URL. It then builds WebPreview
 * from that intent and checks the URL its WebView loaded.
 */
package org.qualaro.bank.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.qualaro.bank.ui.activity.WebPreview;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** "Register" on the welcome screen opens the registration page (kRegistrationURL) in the app, and the page loads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class RegisterForOnlineBankingTest {

    @Test
    public void registerOpensTheRegistrationPageInTheApp() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Idling after setup runs any posted startup work before the button is clicked.
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.register_button).performClick();
        ShadowLooper.idleMainLooper();

        // The intent is taken from the application's shadow, which records activity starts made
        // through it.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPreview.class.getName(), next.getComponent().getClassName());
        assertEquals(InstalledApp.server.url() + "/pages/registration", next.getStringExtra("url"));

        // AppLinks.openWebPage asks for a page without margins
        WebPreview page = Robolectric.buildActivity(WebPreview.class, next).setup().get();
        WebView webView = page.findViewById(R.id.web_preview);
        // Only the prefix is compared, since WebPreview may append query data after the
        // registration path.
        assertTrue(Shadows.shadowOf(webView).getLastLoadedUrl().startsWith(InstalledApp.server.url() + "/pages/registration"));
    }
}
