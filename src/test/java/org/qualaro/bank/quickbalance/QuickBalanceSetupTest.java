package org.qualaro.bank.quickbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorrifen.banking.session.stg.constant.LogonType;

import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.quickbalance.ui.activity.QBSetUpAccountsActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 15: a QUICK_BALANCE logon hands over to the quick balance post-logon handler, which loads the
 * customer's accounts from the stand-in and opens account set-up with them.
 */
@RunWith(RobolectricTestRunner.class)
// a sandbox of its own: the statics its logon sets stay out of the other tests that start the app
@Config(application = InstalledApp.class, instrumentedPackages = "org.bom.bank.quickbalance")
public class QuickBalanceSetupTest {

    @Test
    public void aQuickBalanceLogonOpensAccountSetUpWithTheCustomersAccounts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.QUICK_BALANCE).build());
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) logon.findViewById(R.id.can_number_ET)).setText("12345678");
        ((EditText) logon.findViewById(R.id.security_number_ET)).setText("1234");
        ((EditText) logon.findViewById(R.id.internet_password_ET)).setText("secret123");
        logon.findViewById(R.id.login_Button).performClick();

        Intent next = waitForStart();
        assertEquals(QBSetUpAccountsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((java.util.List<?>) next.getSerializableExtra("RetrievedAccounts")).size() > 1);
    }

    private static Intent waitForStart() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no screen started");
    }
}
