/*
 * Checks, against a running Application, that start-up injection, the trust check, analytics, the
 * monitoring agents and the version upgrade have each done their work. The trust tests share
 * runTrustCheck, which starts a check and drives the main looper until the check's end broadcast
 * arrives. Their results are then read from the PreferencesStore looked up in CommonsRegistry. The
 * tests that wait on background start-up work poll in a bounded loop and then assert, so a slow
 * start fails the assertion instead of hanging.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;


import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adobe.marketing.mobile.MobileCore;
import com.dorrifen.banking.android.wbc.trust.util.Keys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.meltatec.client.android.sdk.MeltaTecClient;
import com.meltatec.client.android.sdk.contract.State;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.analytic.AnalyticKey;
import org.qualaro.bank.launch.ui.activity.SplashActivity;
import org.qualaro.bank.logon.activity.QuickLogonSettingsActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.rsa.activity.RSASecurityPrimerActivity;
import org.qualaro.bank.trustcheck.TrustCheckUpdater;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's Application (ApplicationBase2, as installed: InstalledApp) wires the start-up
 * services: its graph injects the launcher, the trust check runs through the registered sources
 * (an emulator's sign makes the device untrusted, and quick logon is then refused), a
 * screen's view reaches the analytics SDK, the device-data and monitoring agents start, and the
 * upgrade from an install that stored no version (the legacy one) runs. Its own instrumented package gives it a sandbox of its
 * own, so what the Application registers in the app's static registries stays out of the other
 * tests.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class ApplicationStartTest {

    /**
     * Building and creating the splash screen is enough for its fields to be injected. The test
     * checks that the fields are present and what type environmentHelper has.
     */
    @Test
    public void theLauncherIsInjectedFromTheApplicationsGraph() {
        ApplicationBase2 application = (ApplicationBase2) RuntimeEnvironment.getApplication();
        assertNotNull(application.getAppCallbacks());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();

        assertNotNull(splash.trustCheckUpdater);
        assertTrue(splash.environmentHelper instanceof TrustCheckInitializer);
    }

    /**
     * The default of true for the trusted flag means the assertion fails unless the check actually
     * stored false.
     */
    @Test
    public void anAppNotSignedWithThePinnedCertificateIsUntrusted() throws Exception {
        runTrustCheck();

        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        assertFalse(preferences.getBoolean(Keys.PREF_IS_DEVICE_TRUSTED, true));
        assertTrue(preferences.getString(TrustCheckUpdater.TrustKey.PREF_TRUST_METHOD).contains("Certificate Check failure"));
    }

    /**
     * Registering an activity with a MAIN filter in the LAUNCHER and DEFAULT categories makes the
     * package manager report the named package as an installed launcher, which the trust check
     * counts as an emulator's sign.
     */
    @Test
    public void anEmulatorsLauncherMakesTheDeviceUntrustedAndQuickLogonRefuses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName launcher = new ComponentName("com.bluestacks.home", "com.bluestacks.home.Home");
        IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        main.addCategory(Intent.CATEGORY_DEFAULT);
        Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(launcher);
        Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(launcher, main);

        runTrustCheck();
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        assertTrue(preferences.getString(TrustCheckUpdater.TrustKey.PREF_TRUST_METHOD).contains("Emulator detected"));

        // setup brings the screen to the resumed state. Idling the main looper lets the screen act
        // on the stored untrusted result before the switch and the dialog are read.
        ActivityController<QuickLogonSettingsActivity> screen = Robolectric.buildActivity(QuickLogonSettingsActivity.class).setup();
        QuickLogonSettingsActivity settings = screen.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertFalse(settings.findViewById(R.id.quick_logon_switch).isEnabled());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.device_not_trusted_error), message.getText().toString());
        // Leaves the front, so a trust check that a later case starts doesn't reach this screen.
        screen.pause();
    }

    /**
     * Here the screen is already in front and the check finishes afterwards, so the dialog has to
     * come from the end of the check.
     */
    @Test
    public void aScreenNeedingTrustShowsTheUntrustedErrorWhenTheCheckEndsWhileItIsInFront() throws Exception {
        ActivityController<QuickLogonSettingsActivity> screen = Robolectric.buildActivity(QuickLogonSettingsActivity.class).setup();
        QuickLogonSettingsActivity settings = screen.get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        runTrustCheck();
        // Runs the work the end of the check queued on the main looper before the dialog is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(settings.getString(R.string.device_not_trusted_error), message.getText().toString());
        screen.pause();
    }

    /** Runs the trust check through the registered sources and waits for its end broadcast. */
    private static void runTrustCheck() {
        Context context = RuntimeEnvironment.getApplication();
        final CountDownLatch done = new CountDownLatch(1);
        // The receiver is registered before the check starts, so an end broadcast sent straight
        // away is not missed.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                done.countDown();
            }
        }, new IntentFilter("trust_intent_filter"));

        new TrustCheckUpdater(context).requestTrustCheck();
        // Idles the main looper in 50 ms steps so that queued and delayed work, including the
        // local broadcast, can run. The loop has no limit and ends only when the receiver counts
        // the latch down.
        while (done.getCount() > 0) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void aScreenViewIsHandedToTheAnalyticsSdk() throws Exception {
        Robolectric.buildActivity(RSASecurityPrimerActivity.class).setup();
        // A no-op task on the serial executor completes only after every task queued ahead of it,
        // so analytics calls the screen posted there are recorded before they are read.
        Concurrency.INSTANCE.getSerialExecutorService().submit(() -> null).get();

        MobileCore.Call state = null;
        for (MobileCore.Call call : MobileCore.getCalls()) {
            // If several calls match, the last one is kept.
            if ("state".equals(call.kind) && AnalyticKey.SECURITY_CONSENT.getKey().equals(call.name)) {
                state = call;
            }
        }
        assertNotNull(state);
        assertEquals("BOM", state.data.get("dd.brand"));
        // the screen's own view, under its tracking key
        boolean primer = false;
        for (MobileCore.Call call : MobileCore.getCalls()) {
            primer |= "state".equals(call.kind) && "SecurityPrimer".equals(call.name);
        }
        // The list of recorded calls is the failure message, so a failure shows what was sent
        // instead.
        assertTrue(MobileCore.getCalls().toString(), primer);
    }

    @Test
    public void theStartRunsTheDeviceDataAndMonitoringAgents() throws Exception {
        // the stand-in opened the SDK's session at the app's MeltaTec host
        for (int i = 0; i < 100 && MeltaTecClient.INSTANCE.getState() != State.STARTED; i++) {
            Thread.sleep(50);
        }
        // The loop above waits at most 100 times 50 ms, about 5 seconds, for the SDK to report
        // STARTED.
        assertEquals(State.STARTED, MeltaTecClient.INSTANCE.getState());
        assertNotNull(MeltaTecClient.INSTANCE.getSessionID());
        assertTrue(EumAgent.isStarted());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.eum_app_key), EumAgent.getConfig().appKey);
    }

    @Test
    public void theLegacyUpgradeRunsFromAnInstallThatStoredNoVersion() throws Exception {
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        // Up to 100 rounds, each idling the main looper for 50 ms and sleeping 20 ms, give the
        // upgrade about 7 seconds to store "7.6" as the last installed version name.
        for (int i = 0; i < 100 && !"7.6".equals(preferences.getString(DefaultSharedPrefConstants.KEY_LAST_INSTALLED_VERSION_NAME)); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertEquals("7.6", preferences.getString(DefaultSharedPrefConstants.KEY_LAST_INSTALLED_VERSION_NAME));
        // The default of false makes this fail if the upgrade never wrote the first-launch flag.
        assertTrue(preferences.getBoolean(DefaultSharedPrefConstants.KEY_FIRST_TIME_LAUNCH_AFTER_UPDATE_OR_INSTALL, false));
    }
}
