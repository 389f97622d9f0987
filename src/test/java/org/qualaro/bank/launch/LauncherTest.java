package org.qualaro.bank.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.qualaro.bank.quickbalance.QuickBalanceSteps.texts;
import static org.qualaro.bank.quickbalance.QuickBalanceSteps.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.google.android.material.tabs.TabLayout;

import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.launch.ui.activity.SplashActivity;
import org.qualaro.bank.launch.ui.fragment.TabItem;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.rsa.activity.RSASecurityPrimerActivity;
import org.qualaro.bank.web.ui.activity.MobileBankingSessionTest;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;
import org.qualaro.bank.welcome.WelcomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.core.PreferencesStore;

import stubs.server.BankServer;

/**
 * Jobs 1, 6 and 22 from the launcher, as the app runs: its start stores the PROD environment (a release build), so
 * it calls PROD's own hosts, which the test JVM resolves to the stand-in's TLS listener on 443. A new customer goes
 * from the security primer to Welcome and logs on (a wrong password is refused first) to the stand-in's page for
 * them; on a device with quick balance registered, Contact us's CONNECT logon lists the stand-in's Connect categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "org.bom.bank.launcher",
        shadows = MobileBankingSessionTest.PostingWebView.class)
public class LauncherTest {
    private BankServer prodHosts;

    @Before
    public void startProdHosts() throws Exception {
        prodHosts = BankServer.withDefaultData().startTls(443);
    }

    @After
    public void stopProdHosts() {
        prodHosts.stop();
    }

    @Test
    public void aNewCustomerLogsOnFromTheLauncher() throws Exception {
        // The customer allows what the security primer asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.READ_PHONE_STATE");
        assertTrue(launch() instanceof RSASecurityPrimerActivity);
        assertEquals(EnvironmentConfig.PROD, EnvironmentConfig.getCurrentEnvironment());
        WelcomeActivity welcome = (WelcomeActivity) next();
        welcome.findViewById(R.id.logon_button).performClick();
        Intent logon = nextIntent();

        FullCredentialLogonTest.logOn(logon, "12345678", "1234", "wrong-pass");
        assertEquals("The details you entered are incorrect",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        FullCredentialLogonTest.logOn(logon, "12345678", "1234", "secret123");
        MobileBankingSessionTest.PostingWebView page = MobileBankingSessionTest.openWebBanking(new MobileBankingV3Activity[1]);
        assertEquals("https://ib.brandone.example/mb3/launch", page.postedUrl);
        assertTrue(MobileBankingSessionTest.post(page.postedUrl, page.postedData).contains("<h1>Welcome Alex</h1>"));
    }

    @Test
    public void contactUsListsTheConnectCategories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // As the app leaves a device where the customer registered quick balance and has seen what's new.
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        store.putBoolean(SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN, true);
        store.putBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, true);
        store.putBoolean(DefaultSharedPrefConstants.KEY_IS_WHATS_NEW_SHOWN_TO_USER, true);
        Activity tabs = launch();
        ((TabLayout) tabs.findViewById(R.id.tabs_layout)).getTabAt(TabItem.CONTACT_US.ordinal()).select();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.logon_to_contact_us).performClick();

        FullCredentialLogonTest.logOn(nextIntent(), "12345678", "1234", "secret123");
        ConnectCategoriesActivity connect = (ConnectCategoriesActivity) next();
        // GPS is off, so the customer says where they call from
        ShadowDialog.getLatestDialog().findViewById(R.id.australia).performClick();
        waitUntil(() -> connect.getCurrentFragment() != null);
        shadowOf(Looper.getMainLooper()).idle();
        String categories = String.join("|", texts(connect.findViewById(R.id.recycler_view_connect_categories)));
        assertTrue(categories, categories.contains("Cards") && categories.contains("Home loans"));
    }

    /** Starts the app from its launcher intent; returns the screen the splash routes to. */
    private static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        return next();
    }

    /** The screen the app starts next, started as Android would. */
    private static Activity next() throws Exception {
        Intent intent = nextIntent();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Steps the main looper until the app starts a screen; returns its intent. */
    private static Intent nextIntent() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no screen started");
    }
}
