/*
 * Drives OnBoardingActivity with a one-step list and checks how it exits. The action button is
 * expected to start SaveAndExitOnBoardingActivity for result. A RESULT_OK reply to that
 * confirmation should finish the onboarding screen with RESULT_OK and a JSON status string in its
 * result intent.
 */
package org.qualaro.bank.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.onboarding.activity.OnBoardingActivity;
import org.qualaro.bank.onboarding.activity.SaveAndExitOnBoardingActivity;
import org.qualaro.bank.onboarding.model.OnBoardingStep;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** A confirmed save and exit ends onboarding with every untouched step reported as skipped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class OnBoardingActivityTest {

    @Test
    public void confirmedSaveAndExitReportsTheStepsSkipped() {
        // The count extra (1) and the list (one step, "estatements") agree. The extra keys are
        // passed exactly as written, so they must match the strings the activity asks for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnBoardingActivity.class).putExtra("key_total_no_of_on_boaridng_steps", 1)
                .putParcelableArrayListExtra("key_on_boarding_steps_list",
                        new ArrayList<>(Arrays.asList(new OnBoardingStep("estatements", "1"))));
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class, intent).setup().get();

        activity.findViewById(R.id.action_btn).performClick();
        // The click may post work to the main looper, so it is idled before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult confirm = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SaveAndExitOnBoardingActivity.class.getName(), confirm.intent.getComponent().getClassName());
        // An empty RESULT_OK intent stands for the user confirming. Replying to the same intent
        // the activity started lets Robolectric match the request code the activity used.
        shadowOf(activity).receiveResult(confirm.intent, Activity.RESULT_OK, new Intent());

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The whole string is compared, so key order and spacing in the activity's JSON matter.
        // The one step left untouched comes back as "skipped" under status "saved".
        assertEquals("{\"status\":\"saved\",\"steps\":[{\"step\":\"estatements\",\"result\":\"skipped\"}]}",
                shadowOf(activity).getResultIntent().getStringExtra("k_on_boarding_steps_status_list"));
    }
}
