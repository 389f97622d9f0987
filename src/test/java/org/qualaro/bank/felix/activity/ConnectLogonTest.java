/*
 * Logs on with the CONNECT type and the contact-us button text, then checks that the logon starts
 * ConnectCategoriesActivity and finishes itself.
 */
package org.qualaro.bank.felix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrifen.banking.session.stg.constant.LogonType;


import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The contact-us logon (CONNECT, the stand-in's phoneAuth) hands over to the Connect call menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class ConnectLogonTest {

    @Test
    public void theConnectLogonOpensTheCallMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.CONNECT)
                .logonBtnTextRes(R.string.logon_to_connect).build());
        LogonActivity logon = FullCredentialLogonTest.logOn(intent, "12345678", "1234", "secret123");
        // Takes the oldest started intent not yet read from the application; the assertion below
        // needs that to be the Connect screen.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();

        assertEquals(ConnectCategoriesActivity.class.getName(), next.getComponent().getClassName());
        // A finishing logon means going back from the Connect menu does not return to the logon
        // screen.
        assertTrue(logon.isFinishing());
    }
}
