package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;


import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.fragment.FullCredentialFragment;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.core.ReportingErrorModel;
import app.core.SessionManager;

/**
 * Full-credential logon through LogonActivity against the stand-in (InstalledApp's CUSTOM environment): the full credential
 * screen logs a known customer on and hands over to the post-logon handler of its logon type
 * (MOBILE_BANKING opens mobile banking); a wrong password shows the server's message instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class FullCredentialLogonTest {
    /** Opens LogonActivity, enters the credentials, taps log on and lets the logon finish. */
    public static void logOn(String customerNumber, String securityNumber, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().build());
        logOn(intent, customerNumber, securityNumber, password);
    }

    /** As above, through the logon screen the intent starts (with the request data its caller gave it). */
    public static LogonActivity logOn(Intent intent, String customerNumber, String securityNumber, String password) throws Exception {
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, intent).setup().get();
        // The screen's own start-up request (the onboarding ticket) lands before the customer types.
        settle(1000);
        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof FullCredentialFragment);

        ((EditText) logon.findViewById(R.id.can_number_ET)).setText(customerNumber);
        ((EditText) logon.findViewById(R.id.security_number_ET)).setText(securityNumber);
        ((EditText) logon.findViewById(R.id.internet_password_ET)).setText(password);
        logon.findViewById(R.id.login_Button).performClick();
        settle(5000);
        return logon;
    }

    private static void settle(long millis) throws InterruptedException {
        long deadline = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void aKnownCustomerLogsOnAndReachesMobileBanking() throws Exception {
        // As the home screen's log on button asks: the onboarding flow, which fetches a ticket first.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().isOnBoardingFlow(true).build());
        logOn(intent, "12345678", "1234", "secret123");

        assertNotNull(SessionManager.getSession(ReportingErrorModel.class).sessionId);
        assertNotNull(SessionManager.getSession(ReportingErrorModel.class).onboardingTicket);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("org.qualaro.bank.web.ui.activity.MobileBankingV3Activity", next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        logOn("12345678", "1234", "wrong-pass");

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("The details you entered are incorrect", message.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
