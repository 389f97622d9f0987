package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.banking.android.wbc.trust.util.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.activity.LogonSetupActivity;
import org.qualaro.bank.logon.activity.QuickLogonSettingsActivity;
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
import org.robolectric.shadows.ShadowDialog;

import app.core.AppInfo;
import app.core.LogonPolicy;
import app.core.PreferencesStore;

/**
 * Quick logon through LogonActivity against the stand-in: a customer sets quick logon up (a
 * QUICK_LOGON_SETUP logon with full credentials registers this device), and the next logon asks
 * only for the chosen credential (all the digits of the security number) and opens mobile banking;
 * a quick logon the bank no longer knows is dropped and the full credentials are asked for; turning
 * quick logon off, or skipping the set-up, drops its token with the bank; the logon screen's own switch sets it up too.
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

    /** Sets quick logon up for the customer of a 6-digit security number, as the quick logon settings start it, and opens the next logon. */
    private static LogonActivity setUp(QuickLogonSettingsItem item) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.QUICK_LOGON_SETUP)
                .quickLogonSettingsItem(item).build());
        LogonActivity setup = FullCredentialLogonTest.logOn(intent, "87654321", "567890", "hunter22");
        assertTrue(setup.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return open(new LogonRequestData.Builder().build());
    }

    private static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void theSecurityNumbersSixDigitsLogOnAndOthersAreRefused() throws Exception {
        LogonActivity logon = setUp(QuickLogonSettingsItem.SECURITY_NUMBER);

        assertEquals(CredentialType.SECURITY_NUMBER, LogonPolicy.getCredentialType());
        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof PinFragment);
        EditText pin = logon.findViewById(R.id.pin_editor);
        pin.setText("567891");
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        pin.setText("567890");
        settle();

        assertEquals("org.qualaro.bank.web.ui.activity.MobileBankingV3Activity", nextScreen());
    }

    @Test
    public void theInternetPasswordLogsOn() throws Exception {
        LogonActivity logon = setUp(QuickLogonSettingsItem.INTERNET_PASSWORD);

        assertEquals(CredentialType.INTERNET_PASSWORD, LogonPolicy.getCredentialType());
        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof PasswordFragment);
        ((EditText) logon.findViewById(R.id.internet_password_ET)).setText("hunter22");
        logon.findViewById(R.id.login_Button).performClick();
        settle();

        assertEquals("org.qualaro.bank.web.ui.activity.MobileBankingV3Activity", nextScreen());
    }

    @Test
    public void aQuickLogonTheBankDroppedFallsBackToFullCredentials() throws Exception {
        LogonActivity logon = setUp(QuickLogonSettingsItem.SECURITY_NUMBER);
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN, "dropped");

        ((EditText) logon.findViewById(R.id.pin_editor)).setText("567890");
        settle();

        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof FullCredentialFragment);
        assertNull(LogonPolicy.readCredentialType());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void turningQuickLogonOffDropsItsTokenWithTheBank() throws Exception {
        setUp(QuickLogonSettingsItem.INTERNET_PASSWORD);
        String token = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN);
        QuickLogonSettingsActivity settings = Robolectric.buildActivity(QuickLogonSettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ((SwitchCompat) settings.findViewById(R.id.quick_logon_switch)).setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
        settle();

        assertNull(LogonPolicy.readCredentialType());
        assertTheBankDropped(token);
    }

    /** The set-up the logon screen's switch hands over to, skipped on a device that holds a token: the bank drops it too. */
    @Test
    public void skippingTheSwitchsSetUpDropsTheTokenWithTheBank() throws Exception {
        setUp(QuickLogonSettingsItem.INTERNET_PASSWORD);
        String token = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).getString(SBGSecurePreferenceConstants.KEY_SLKEY_SIMPLIFIED_LOGON_TOKEN);
        Intent handover = new Intent(RuntimeEnvironment.getApplication(), LogonSetupActivity.class);
        handover.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.WELCOME).build());
        LogonSetupActivity setup = Robolectric.buildActivity(LogonSetupActivity.class, handover).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        setup.findViewById(R.id.action_btn).performClick();
        settle();

        assertNull(LogonPolicy.readCredentialType());
        assertTheBankDropped(token);
    }

    /** The old token, with its password, from this device: the bank no longer knows it. */
    private static void assertTheBankDropped(String token) throws Exception {
        HttpURLConnection logon = (HttpURLConnection) new URL(InstalledApp.server.url() + "/services/mbapplogon").openConnection();
        logon.setDoOutput(true);
        logon.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        logon.getOutputStream().write(("serviceName=simplifiedLogon&password=hunter22&token=" + token + "&deviceID="
                + CommonsRegistry.INSTANCE.lookup(AppInfo.class).getDeviceId()).getBytes(StandardCharsets.UTF_8));
        String answer = new String(logon.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(answer, answer.contains("\"70000006\""));
    }

    /** As the welcome screen starts the logon: its quick logon switch is checked on a trusted device. */
    @Test
    public void theLogonScreensSwitchSetsQuickLogonUp() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.WELCOME).build());
        // a customer no other test registers on this device: the bank asks this logon to register it
        FullCredentialLogonTest.logOn(intent, "13572468", "2468", "pass2468");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LogonSetupActivity.class.getName(), next.getComponent().getClassName());

        LogonSetupActivity setup = Robolectric.buildActivity(LogonSetupActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.positive_btn).performClick();
        settle();

        assertEquals(CredentialType.SECURITY_NUMBER, LogonPolicy.readCredentialType());
        // kept for the set-up, gone once it has routed the logon
        assertNull(CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).getString(SBGSecurePreferenceConstants.KEY_CAN_TEMP));
        LogonActivity logon = open(new LogonRequestData.Builder().build());
        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof PinFragment);
    }
}
