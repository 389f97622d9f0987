/*
 * Two checks on the signed-out screen. The done button must start the launch activity and finish
 * this one. Opened with the showFeedback extra and then paused, the screen must stay unfinished.
 */
package org.qualaro.bank.logout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.logout.ui.activity.LogoutActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Done on the signed-out screen returns to the tabbed landing screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class LogoutActivityTest {

    @Test
    public void doneReturnsToTheTabs() {
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();

        activity.findViewById(R.id.done_button).performClick();
        // Runs click work posted to the main looper before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        // The started intent is compared by component class name only; its extras and flags are
        // not checked.
        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFeedbackLinkKeepsTheScreenUnderTheFeedback() {
        // The extra is read by the literal key showFeedback, so a renamed key in the activity
        // would skip the feedback path.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LogoutActivity.class).putExtra("showFeedback", true);
        // the feedback screen it opens pauses it
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class, link).setup().pause().get();

        // Only a pause is simulated; the test checks that pausing with the feedback extra set does
        // not make the screen finish itself.
        assertFalse(activity.isFinishing());
    }
}
