package org.qualaro.bank.quickbalance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrifen.banking.session.stg.constant.LogonType;


import org.bom.bank.InstalledApp;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.quickbalance.ui.activity.QBSetUpAccountsActivity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A QUICK_BALANCE logon hands over to the quick balance post-logon handler, which loads the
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
        FullCredentialLogonTest.logOn(intent, "12345678", "1234", "secret123");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(QBSetUpAccountsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((java.util.List<?>) next.getSerializableExtra("RetrievedAccounts")).size() > 1);
    }
}
