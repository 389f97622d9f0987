package org.qualaro.bank.felix.activity;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 22: the contact-us logon (CONNECT, the stand-in's phoneAuth) hands over to the Connect call menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class ConnectLogonTest {

    @Test
    public void theConnectLogonOpensTheCallMenu() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.CONNECT)
                .logonBtnTextRes(R.string.logon_to_connect).build());
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) logon.findViewById(R.id.can_number_ET)).setText("12345678");
        ((EditText) logon.findViewById(R.id.security_number_ET)).setText("1234");
        ((EditText) logon.findViewById(R.id.internet_password_ET)).setText("secret123");
        logon.findViewById(R.id.login_Button).performClick();
        Intent next = null;
        long deadline = System.currentTimeMillis() + 5000;
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }

        assertEquals(ConnectCategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(logon.isFinishing());
    }
}
