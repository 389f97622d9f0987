package org.qualaro.bank.akamai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.dorrifen.banking.android.commons.base.ApplicationBase;
import com.dorrifen.banking.commons.http.akamai.AkamaiError;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.AkamaiErrorSubscriber;
import app.core.EventBusBridge;

/**
 * An edge-block error published on the app's event bus opens the error screen, which shows
 * the error, links its phone numbers and closes on Done.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AkamaiErrorActivityTest.App.class)
public class AkamaiErrorActivityTest {

    public static class App extends ApplicationBase {
    }

    @Test
    public void anAkamaiErrorEventOpensTheErrorScreen() {
        EventBusBridge bus = new EventBusBridge();
        bus.subscribe(AkamaiErrorSubscriber.INSTANCE);
        bus.publish(new AkamaiError("Access denied", "Call us on 1300 123 456 for help", "ref-18.2f", "203.0.113.9"));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AkamaiErrorActivity.class.getName(), started.getComponent().getClassName());

        AkamaiErrorActivity activity = Robolectric.buildActivity(AkamaiErrorActivity.class, started).setup().get();
        assertEquals("Access denied", ((TextView) activity.findViewById(R.id.tvHeading)).getText().toString());
        assertEquals("ref-18.2f", ((TextView) activity.findViewById(R.id.tvAkamaiReferenceId)).getText().toString());
        assertEquals("203.0.113.9", ((TextView) activity.findViewById(R.id.tvAkamaiIpAddress)).getText().toString());
        Spanned description = (Spanned) ((TextView) activity.findViewById(R.id.tvDescription)).getText();
        URLSpan[] links = description.getSpans(0, description.length(), URLSpan.class);
        assertTrue(links.length > 0);
        for (URLSpan link : links) {
            assertTrue(link.getURL().startsWith("tel:"));
            assertEquals("1300123456", link.getURL().substring(4).replaceAll("\\D", ""));
        }

        activity.findViewById(R.id.btnDone).performClick();
        assertTrue(activity.isFinishing());
    }
}
