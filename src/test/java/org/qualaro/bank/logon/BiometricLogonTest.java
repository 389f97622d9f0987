package org.qualaro.bank.logon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.os.Looper;

import com.dorrifen.banking.android.wbc.trust.util.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.session.stg.constant.CredentialType;
import com.dorrifen.banking.session.stg.constant.LogonType;

import java.time.Duration;

import org.bom.bank.DeviceKeyStore;
import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.bom.bank.SystemBiometricPrompt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.activity.LogonActivity;
import org.qualaro.bank.logon.activity.LogonSetupActivity;
import org.qualaro.bank.logon.fragment.FingerprintSilverFuelFragment;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.logon.model.QuickLogonSettingsItem;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;

import app.core.LogonPolicy;
import app.core.PreferencesStore;

/**
 * Biometric logon through LogonActivity against the stand-ins: on a trusted device with an enrolled fingerprint, a
 * customer sets quick logon up with biometrics (a QUICK_LOGON_SETUP logon, then the confirmation, which
 * registers the device with SilverFuel and stores the security number there), and the next logon asks for
 * the finger only: the recognised finger unlocks the key the setup made, SilverFuel hands the security
 * number back, and mobile banking opens. The logon screen's own switch sets it up too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX, shadows = SystemBiometricPrompt.class)
public class BiometricLogonTest {
    @Before
    public void installTheKeyStore() throws Exception {
        DeviceKeyStore.install();
    }

    @After
    public void uninstallIt() {
        DeviceKeyStore.uninstall();
    }

    private static void settle() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A device the trust check found trusted, with a fingerprint enrolled. */
    private static void enrolAFinger(Application app) {
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(Keys.PREF_IS_DEVICE_TRUSTED, true);
        ((ShadowBiometricManager) Shadow.extract(app.getSystemService(BiometricManager.class))).setCanAuthenticate(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
    }

    /** A QUICK_LOGON_SETUP logon for biometrics, as the quick logon settings start it, and its confirmation. */
    private static LogonSetupActivity confirmSetUp(Application app) throws Exception {
        enrolAFinger(app);
        Intent intent = new Intent(app, LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.QUICK_LOGON_SETUP)
                .quickLogonSettingsItem(QuickLogonSettingsItem.BIOMETRIC_PIN).build());
        FullCredentialLogonTest.logOn(intent, "12345678", "1234", "secret123");
        Intent confirmation = shadowOf(app).getNextStartedActivity();
        LogonSetupActivity setup = Robolectric.buildActivity(LogonSetupActivity.class, confirmation).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.positive_btn).performClick();
        settle();
        return setup;
    }

    @Test
    public void aFingerprintSetUpInQuickLogonLogsOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LogonSetupActivity setup = confirmSetUp(app);
        assertEquals(Activity.RESULT_OK, shadowOf(setup).getResultCode());
        assertEquals(CredentialType.FINGERPRINT_PIN, LogonPolicy.getCredentialType());

        Intent next = new Intent(app, LogonActivity.class);
        next.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().build());
        LogonActivity logon = Robolectric.buildActivity(LogonActivity.class, next).setup().get();
        settle();
        assertTrue(logon.getSupportFragmentManager().findFragmentByTag("current_logon_tag") instanceof FingerprintSilverFuelFragment);
        SystemBiometricPrompt.recognise();
        settle();

        assertEquals("org.qualaro.bank.web.ui.activity.MobileBankingV3Activity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * As a new customer: the logon the welcome screen starts, its quick logon switch on, hands over to the set-up
     * ("Use fingerprint", then Yes), which stores the security number with SilverFuel; the next logon's
     * unrecognised finger sends nothing, the recognised one logs on.
     */
    @Test
    public void theLogonScreensSwitchSetsAFingerprintUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        enrolAFinger(app);
        Intent intent = new Intent(app, LogonActivity.class);
        intent.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().logonType(LogonType.WELCOME).build());
        // a customer no other test registers on this device: the bank asks this logon to register it
        FullCredentialLogonTest.logOn(intent, "24681357", "8642", "pass8642");
        LogonSetupActivity setup = Robolectric.buildActivity(LogonSetupActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        setup.findViewById(R.id.positive_btn).performClick();
        settle();
        assertEquals(MobileBankingV3Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CredentialType.FINGERPRINT_PIN, LogonPolicy.getCredentialType());

        Intent next = new Intent(app, LogonActivity.class);
        next.putExtra(LogonRequestData.class.getName(), new LogonRequestData.Builder().build());
        Robolectric.buildActivity(LogonActivity.class, next).setup();
        settle();
        SystemBiometricPrompt.notRecognise();
        settle();
        assertNull(shadowOf(app).getNextStartedActivity());
        SystemBiometricPrompt.recognise();
        settle();

        assertEquals(MobileBankingV3Activity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withSilverFuelOutOfReachTheSettingsHearTheSetUpFailed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SilverFuel service's stand-in is the listener on the port of its https root (InstalledApp).
        InstalledApp.prodHosts.stop();

        LogonSetupActivity setup = confirmSetUp(app);

        assertEquals(Activity.RESULT_CANCELED, shadowOf(setup).getResultCode());
        assertEquals(app.getString(R.string.ql_fingerprint_setup_silver_fuel_failure_message, app.getString(R.string.fingerprint)),
                shadowOf(setup).getResultIntent().getStringExtra("setup_status_message"));
    }
}
