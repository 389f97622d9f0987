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
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrifen.banking.android.commons.geojson.GeoJsonKeys;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.google.android.material.tabs.TabLayout;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.config.EnvironmentConfig;
import org.qualaro.bank.felix.activity.ConnectCategoriesActivity;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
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

import app.core.ConfigStore;
import app.core.PreferencesStore;

/**
 * From the launcher, as the app runs: its start stores the PROD environment (a release
 * build), so it calls PROD's own hosts, which the test JVM resolves to the stand-in's TLS listener on 443, up before
 * the app starts (InstalledApp): the start fetches the travel regions' GeoJSON and the splash reloads the config there.
 * A new customer goes from the security primer to Welcome and logs on (a wrong password is refused first) to the
 * stand-in's page for them, which lands on their dashboard, where the app fetches their offers; on a device with quick
 * balance registered, Home shows the stand-in's broadcast, its Branch and ATM button opens the stand-in's locator
 * page, and Contact us's CONNECT logon lists the stand-in's Connect categories.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = "org.bom.bank.launcher",
        shadows = MobileBankingSessionTest.PostingWebView.class)
public class LauncherTest {

    @Test
    public void aNewCustomerLogsOnFromTheLauncher() throws Exception {
        // The customer allows what the security primer asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_BACKGROUND_LOCATION", "android.permission.READ_PHONE_STATE");
        assertTrue(launch() instanceof RSASecurityPrimerActivity);
        assertEquals(EnvironmentConfig.PROD, EnvironmentConfig.getCurrentEnvironment());
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        waitUntil(() -> store.getStringOrDefault(GeoJsonKeys.GEOJSON_OVERSEAS_UPDATED_TIME, null) != null);
        // The config the splash reloaded from PROD's config host names that host's pages.
        waitUntil(() -> "https://ib.brandone.example/mb3/nps/logout".equals(CommonsRegistry.INSTANCE.lookup(ConfigStore.class).getString("URL_NPS_LOGOUT")));
        WelcomeActivity welcome = (WelcomeActivity) next();
        welcome.findViewById(R.id.logon_button).performClick();
        Intent logon = nextIntent();

        FullCredentialLogonTest.logOn(logon, "12345678", "1234", "wrong-pass");
        assertEquals("The details you entered are incorrect",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        FullCredentialLogonTest.logOn(logon, "12345678", "1234", "secret123");
        MobileBankingV3Activity[] started = new MobileBankingV3Activity[1];
        MobileBankingSessionTest.PostingWebView page = MobileBankingSessionTest.openWebBanking(started);
        assertEquals("https://ib.brandone.example/mb3/launch", page.postedUrl);
        // The WebView posts the form, lands where the page leads, and its script's cookie reaches the app.
        HttpURLConnection landed = (HttpURLConnection) new URL(page.postedUrl).openConnection();
        landed.setInstanceFollowRedirects(true);
        landed.setDoOutput(true);
        landed.getOutputStream().write(page.postedData.getBytes(StandardCharsets.UTF_8));
        assertTrue(new String(landed.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>Welcome Alex</h1>"));
        WebView webView = started[0].findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, landed.getURL().toString());
        ((MobileBankingV3Activity.CookieReceiver) shadowOf(webView).getJavascriptInterface("JSICookieReceiver")).cookieString("WebReady=1");

        View products = tab(Robolectric.buildActivity(LaunchActivity.class).setup().get(), TabItem.PRODUCTS);
        waitUntil(() -> texts(products.findViewById(R.id.tile_container)).contains("Refinance your home loan"));
    }

    @Test
    public void homeShowsTheBroadcastAndTheMapAndContactUsListsTheConnectCategories() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION");
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // As the app leaves a device where the customer registered quick balance and has seen what's new.
        PreferencesStore store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        store.putBoolean(SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN, true);
        store.putBoolean(DefaultSharedPrefConstants.KEY_MM_IS_REGISTRATION_DONE, true);
        store.putBoolean(DefaultSharedPrefConstants.KEY_IS_WHATS_NEW_SHOWN_TO_USER, true);
        Activity tabs = launch();
        View home = tab(tabs, TabItem.HOME);
        waitUntil(() -> texts(home.findViewById(R.id.tile_container)).contains("New in the app"));
        home.findViewById(R.id.btn_branch_and_atm).performClick();
        HttpURLConnection map = (HttpURLConnection) new URL(nextIntent().getStringExtra("EXTRA_MAP_URL")).openConnection();
        assertEquals(200, map.getResponseCode());
        assertTrue(new String(map.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("Melbourne Branch"));

        tab(tabs, TabItem.CONTACT_US).findViewById(R.id.logon_to_contact_us).performClick();

        FullCredentialLogonTest.logOn(nextIntent(), "12345678", "1234", "secret123");
        ConnectCategoriesActivity connect = (ConnectCategoriesActivity) next();
        // GPS is off, so the customer says where they call from
        ShadowDialog.getLatestDialog().findViewById(R.id.australia).performClick();
        waitUntil(() -> connect.getCurrentFragment() != null);
        shadowOf(Looper.getMainLooper()).idle();
        String categories = String.join("|", texts(connect.findViewById(R.id.recycler_view_connect_categories)));
        assertTrue(categories, categories.contains("Cards") && categories.contains("Home loans"));
    }

    /** Selects the tab; returns its view. */
    private static View tab(Activity tabs, TabItem tab) {
        ((TabLayout) tabs.findViewById(R.id.tabs_layout)).getTabAt(tab.ordinal()).select();
        shadowOf(Looper.getMainLooper()).idle();
        return ((LaunchActivity) tabs).getSupportFragmentManager().findFragmentByTag(tab.name()).getView();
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
