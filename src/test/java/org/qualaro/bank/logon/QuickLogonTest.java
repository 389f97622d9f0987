package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dorrifen.banking.android.wbc.trust.util.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.fragment.FullCredentialFragment;
import org.qualaro.bank.logon.fragment.PasswordFragment;
import org.qualaro.bank.logon.fragment.PinFragment;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.logon.model.QuickLogonSettingsItem;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.LogonPolicy;
import app.core.PreferencesStore;

/**
 * Jobs 7 and 8 through LogonActivity against the stand-in: a customer sets quick logon up (a
 * QUICK_LOGON_SETUP logon with full credentials registers this device), and the next logon asks
 * only for the chosen credential and opens mobile banking; a quick logon the bank no longer knows
 * is dropped and the full credentials are asked for.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class QuickLogonTest {

    @Before
    public void trustTheDevice() {
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(Keys.PREF_IS_DEVICE_TRUSTED, true);
    }

    private static LogonActivity open(LogonRequestData request) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), request);
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return logon;
    }

    /** Lets the logon's calls to the stand-in finish. */
    private static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** Sets quick logon up for the known customer, as the quick logon settings start it, and opens the next logon. */
    private static LogonActivity setUp(QuickLogonSettingsItem item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.QUICK_LOGON_SETUP)
                .quickLogonSettingsItem(item).build());
        LogonActivity setup = FullCredentialLogonTest.logOn(intent, "12345678", "1234", "secret123");
        assertTrue(setup.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return open(new LogonRequestData.Builder().build());
    }

    private static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void fourDigitsOfTheSecurityNumberLogOn() throws Exception {
        LogonActivity logon = setUp(QuickLogonSettingsItem.SECURITY_NUMBER);

        assertEquals(CredentialType.SECURITY_NUMBER, LogonPolicy.getCredentialType());
        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof PinFragment);
        ((EditText) logon.findViewById(R.id.pin_editor)).setText("1234");
        settle();

        assertEquals("org.qualaro.bank.web.ui.activity.MobileBankingV3Activity", nextScreen());
    }

    @Test
    public void theInternetPasswordLogsOn() throws Exception {
        LogonActivity logon = setUp(QuickLogonSettingsItem.INTERNET_PASSWORD);

        assertEquals(CredentialType.INTERNET_PASSWORD, LogonPolicy.getCredentialType());
        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof PasswordFragment);
        ((EditText) logon.findViewById(R.id.internet_password_ET)).setText("secret123");
        logon.findViewById(R.id.login_Button).performClick();
        settle();

        assertEquals("org.qualaro.bank.web.ui.activity.MobileBankingV3Activity", nextScreen());
    }

    @Test
    public void aQuickLogonTheBankDroppedFallsBackToFullCredentials() throws Exception {
        LogonActivity logon = setUp(QuickLogonSettingsItem.SECURITY_NUMBER);
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN, "dropped");

        ((EditText) logon.findViewById(R.id.pin_editor)).setText("1234");
        settle();

        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof FullCredentialFragment);
        assertNull(LogonPolicy.readCredentialType());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
