/*
 * Robolectric tests that check which activity each launcher screen starts. Most tests first set up
 * state, either permissions granted on the shadow application or flags put into the
 * PreferencesStore from CommonsRegistry. They then call routeFrom, which builds the screen and
 * pumps the main looper until the application records a started activity. The denied-permission
 * test instead drives the primer's permission callback and its dialog by hand, and reads the start
 * from the primer's own shadow.
 */
package org.qualaro.bank.launch;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.time.Duration;
import java.util.Arrays;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.launch.ui.activity.SplashActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.rsa.activity.RSASecurityPrimerActivity;
import org.qualaro.bank.welcome.WelcomeActivity;
import org.qualaro.bank.whatsnew.ui.activity.WhatsNewActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.core.PreferencesStore;

/**
 * The launcher routes to the security primer (left with its permissions granted or denied), then to welcome,
 * then (quick balance registered) to what's new, then to the tabs. (A quick logon set up would skip welcome too, but on
 * this host, an untrusted device, the start's trust check drops it.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class StartRoutesTest {

    @Test
    public void freshStartShowsTheSecurityPrimer() throws Exception {
        // With no preference flags and no permissions set, the splash goes to the primer first.
        assertEquals(RSASecurityPrimerActivity.class.getName(), routeFrom(SplashActivity.class).getComponent().getClassName());
    }

    @Test
    public void grantedPermissionsLeaveThePrimerForWelcomeAndTheNextStartSkipsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The four permissions are granted before the primer is built, so its checks find them
        // already held.
        Shadows.shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.READ_PHONE_STATE");
        assertEquals(WelcomeActivity.class.getName(), routeFrom(RSASecurityPrimerActivity.class).getComponent().getClassName());
        // This must run after the primer route above, because that visit is what lets the splash
        // skip the primer on the second start.
        assertEquals(WelcomeActivity.class.getName(), routeFrom(SplashActivity.class).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsLeaveThePrimerThroughItsDialogsExit() throws Exception {
        RSASecurityPrimerActivity primer = Robolectric.buildActivity(RSASecurityPrimerActivity.class).setup().get();
        primer.findViewById(R.id.continue_button).performClick();
        // Takes the request the continue button made, so the reply below uses the same request
        // code and permission list.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(primer).getLastRequestedPermission();
        // Gives one result per requested permission, all denied; for four permissions this is [-1,
        // -1, -1, -1].
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);

        // The callback is called directly because no system permission prompt runs here.
        primer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With every permission denied, the dialog shows the "never ask, all" message.
        assertEquals(primer.getString(R.string.rsa_security_never_ask_msg_all),
                ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        dialog.findViewById(R.id.dialog_btn_negative).performClick();
        // Runs whatever the negative button posted, so the start is recorded before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(WelcomeActivity.class.getName(), Shadows.shadowOf(primer).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withQuickBalanceRegisteredTheStartShowsWhatsNew() throws Exception {
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        // Without the primer-shown flag the splash would stop at the primer, as in the first test.
        store.putBoolean(SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN, true);
        store.putBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, true);
        assertEquals(WhatsNewActivity.class.getName(), routeFrom(SplashActivity.class).getComponent().getClassName());
    }

    @Test
    public void withQuickBalanceRegisteredAndWhatsNewSeenTheStartOpensTheTabs() throws Exception {
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        store.putBoolean(SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN, true);
        store.putBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, true);
        // The what's-new-seen flag moves the route past WhatsNewActivity to the tabs.
        store.putBoolean(DefaultSharedPrefConstants.KEY_IS_WHATS_NEW_SHOWN_TO_USER, true);
        assertEquals(LaunchActivity.class.getName(), routeFrom(SplashActivity.class).getComponent().getClassName());
    }

    /** Starts the screen and steps the main looper until it starts another; returns that one's intent. */
    private static Intent routeFrom(Class<? extends Activity> screen) throws InterruptedException {
        // setup() takes the screen through create, start and resume, so its start-up logic is
        // already queued.
        Robolectric.buildActivity(screen).setup();
        Application app = RuntimeEnvironment.getApplication();
        // Waits at most 5 s of wall time; a slow route fails below rather than hanging.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            // Each pass moves the looper's clock on 50 ms, so delayed posts fire; a start posted
            // 1500 ms later is seen after about 30 passes.
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // getNextStartedActivity removes the intent it returns, so a later call only sees
            // newer starts.
            Intent next = Shadows.shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The short real sleep gives background threads time to post their results to the
            // looper.
            Thread.sleep(10);
        }
        throw new AssertionError(screen.getSimpleName() + " started no screen");
    }
}
