/*
 * Walks the what's-new screen from its first button to its last page, taps get started, and checks
 * three outcomes. The launch screen is the next activity started, the what's-new screen is
 * finishing, and the stored flag for having shown what's new is true. Each tap is followed by
 * idling the main looper, so work the tap posted has run before the next step reads the views.
 */
package org.qualaro.bank.whatsnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.whatsnew.constant.WhatsNewPage;
import org.qualaro.bank.whatsnew.ui.activity.WhatsNewActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.PreferencesStore;

/** What's new pages through its features; get started on the last page marks it seen and opens the tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class WhatsNewActivityTest {

    @Test
    public void getStartedOnTheLastPageMarksItSeenAndOpensTheTabs() {
        WhatsNewActivity activity = Robolectric.buildActivity(WhatsNewActivity.class).setup().get();

        activity.findViewById(R.id.explore_features_button).performClick();
        // Without this idle, work posted by the click could still be queued when the pager is
        // looked up and moved.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.whats_new_ViewPager);
        // The last index is the number of page constants minus one; with four constants it would
        // be 3. The false argument jumps there without a smooth scroll.
        pager.setCurrentItem(WhatsNewPage.values().length - 1, false);
        // Advances the paused main-looper clock by two seconds, so tasks delayed up to that long
        // run before the button's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.get_started_button).getVisibility());
        activity.findViewById(R.id.get_started_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getNextStartedActivity takes the earliest intent recorded by this activity's shadow, so
        // any earlier start would be read here instead of the launch screen.
        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The default of false makes a missing key fail the assertion, the same as a stored false.
        assertTrue(CommonsRegistry.INSTANCE.lookup(PreferencesStore.class)
                .getBoolean(DefaultSharedPrefConstants.KEY_IS_WHATS_NEW_SHOWN_TO_USER, false));
    }
}
