/*
 * Checks QBIntroActivity's entry and exit. QBIntroActivity.start must start it for result with
 * request code 127, and its title must be the quick_balance string. Its set-up button must finish
 * it with RESULT_OK. A bare Activity is the caller, and a plain Application keeps the app's own
 * application class out of the test.
 */
package org.qualaro.bank.quickbalance.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Quick balance setup begins with its intro: started for result 127, its set-up button hands
 * RESULT_OK back to the screen that asked and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QBIntroActivityTest {

    @Test
    public void setUpReturnsOkToTheCallerUnderRequest127() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QBIntroActivity.start(caller);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(127, started.requestCode);
        assertEquals(QBIntroActivity.class.getName(), started.intent.getComponent().getClassName());

        // Built from the intent the caller recorded, so whatever start put in it reaches the intro
        // screen.
        QBIntroActivity intro = Robolectric.buildActivity(QBIntroActivity.class, started.intent).setup().get();
        assertEquals(intro.getString(R.string.quick_balance), intro.getTitle().toString());
        intro.findViewById(R.id.setup_qb_button).performClick();

        assertTrue(intro.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(intro).getResultCode());
    }
}
