package org.qualaro.bank.dev;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The developer test-options screen opens and stays (its content is empty in the code).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TestOptionsActivityTest {

    @Test
    public void testOptionsOpens() {
        TestOptionsActivity activity = Robolectric.buildActivity(TestOptionsActivity.class).setup().get();

        assertFalse(activity.isFinishing());
    }
}
