package org.qualaro.bank.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.google.android.material.tabs.TabLayout;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.telratro.morello.data.product.BaseItem;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.launch.ui.activity.SplashActivity;
import org.qualaro.bank.launch.ui.fragment.TabItem;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.logon.activity.LogonActivity;
import com.dorrifen.banking.session.stg.constant.LogonType;
import org.qualaro.bank.logon.model.LogonRequestData;
import org.qualaro.bank.more.AboutActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.web.ui.activity.MobileBankingSessionTest;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;
import org.qualaro.bank.welcome.WelcomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.DeepLinkRouter;
import app.core.ExternalDeepLinkUtil;
import app.core.PreferencesStore;
import app.core.ReportingErrorModel;
import app.core.SessionManager;

/**
 * A link handed to the tabbed screen routes by its kind: the app's own scheme to its native
 * screen, a service link to a logon of its type, a browser link to the browser, and an unknown link to
 * nothing (the tabs stay); a web banking link during a session goes to web banking without a logon, and to a
 * logon once the customer has logged out. The
 * app's scheme and the brand's web banking links from outside resolve to the launcher, which carries the
 * link on (here to welcome, whose log on follows it); the Connect link and the products link open the tabs on
 * their own tab, with its content.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class DeepLinkRoutingTest {

    @Test
    public void eachKindOfLinkRoutesToItsScreen() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        LaunchActivity activity = controller.get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the tabs' own start opened
        }

        assertEquals(AboutActivity.class.getName(), open(controller, ExternalDeepLinkUtil.getScheme() + "://app/info/about").getComponent().getClassName());

        Intent logon = open(controller, "https://ib.brandone.example/app/banking/action?ActionType=payAnyone&context=Pay");
        assertEquals(LogonActivity.class.getName(), logon.getComponent().getClassName());
        LogonRequestData request = (LogonRequestData) logon.getSerializableExtra(LogonRequestData.class.getName());
        assertEquals(LogonType.CONTEXTUAL, request.getLogonType());
        assertEquals("payAnyone", request.getAdditionalParams().get("ActionType"));

        Intent browser = open(controller, "https://ib.brandone.example/app/native/browser?targetpath=https%3A%2F%2Fwww.brandone.example%2Frates");
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.brandone.example/rates", browser.getDataString());

        assertNull(open(controller, "https://ib.brandone.example/app/unknown"));
    }

    @Test
    @Config(shadows = MobileBankingSessionTest.PostingWebView.class)
    public void aWebBankingLinkDuringASessionOpensWebBankingAtItsActionWithoutALogonAndAfterItsLogOutAsksForOne() throws Exception {
        FullCredentialLogonTest.logOn("12345678", "1234", "secret123");
        String sessionId = new String(SessionManager.getSession(ReportingErrorModel.class).sessionId, ReportingErrorModel.charset);
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the logon's web banking and what the tabs' own start opened
        }

        Intent web = open(controller, "https://ib.brandone.example/app/native/webview?ActionType=payAnyone");

        assertEquals(MobileBankingV3Activity.class.getName(), web.getComponent().getClassName());
        Uri url = Uri.parse(web.getStringExtra("url"));
        assertEquals(InstalledApp.server.url() + "/mb3/launch", url.buildUpon().clearQuery().build().toString());
        assertEquals("payAnyone", url.getQueryParameter("ActionType"));
        assertEquals(sessionId, url.getQueryParameter("SessionID"));

        // Once the customer logs out in web banking, the same link asks for a logon.
        MobileBankingV3Activity banking = Robolectric.buildActivity(MobileBankingV3Activity.class, web).setup().get();
        WebView page = banking.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, InstalledApp.server.url() + "/mb3/launch?appAction=logout"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the signed-out screen
        }
        Intent logon = open(controller, "https://ib.brandone.example/app/native/webview?ActionType=payAnyone");
        assertEquals(LogonActivity.class.getName(), logon.getComponent().getClassName());
    }

    @Test
    public void aLinkFromOutsideOpensTheLauncherWhichCarriesItToItsScreen() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(ExternalDeepLinkUtil.getScheme() + "://app/info/about"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ib.brandone.example/app/native/webview?ActionType=payAnyone"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        assertEquals(SplashActivity.class.getName(), packages.resolveActivity(link, 0).activityInfo.name);
        assertEquals(SplashActivity.class.getName(), packages.resolveActivity(web, 0).activityInfo.name);

        assertEquals(AboutActivity.class.getName(), fromOutside(link).getComponent().getClassName());
    }

    @Test
    public void theConnectLinkFromOutsideOpensTheTabsOnContactUsAndTheProductsLinkOnProducts() {
        assertEquals(TabItem.CONTACT_US.name(), tabShownAfter(ExternalDeepLinkUtil.getScheme() + "://connect/menu"));
        assertEquals(TabItem.PRODUCTS.name(), tabShownAfter(ExternalDeepLinkUtil.getScheme() + "://app/products"));
    }

    @Test
    public void aProductItemWhoseSkillOpensNoScreenOpensTheTabs() throws Exception {
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the tabs' own start opened
        }

        DeepLinkRouter.openProductItem(activity, new BaseItem(new JSONObject().put("label4", "travelcards"), null) { });

        assertEquals(LaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Follows a link from outside through the launcher to welcome and its log on; returns the screen that opens. */
    private static Intent fromOutside(Intent link) {
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(SBGSecurePreferenceConstants.KEY_IS_RSA_PRIMER_SHOWN, true);
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        Intent welcome = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        activity.findViewById(R.id.logon_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The tab that the tabbed screen, opened by a link from outside, has selected; it shows that tab's content. */
    private static String tabShownAfter(String link) {
        Intent tabs = fromOutside(new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(LaunchActivity.class.getName(), tabs.getComponent().getClassName());
        LaunchActivity activity = Robolectric.buildActivity(LaunchActivity.class, tabs).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TabLayout bar = activity.findViewById(R.id.tabs_layout);
        String selected = TabItem.values()[bar.getSelectedTabPosition()].name();
        assertEquals(selected, LaunchActivityTest.shownTab(activity));
        return selected;
    }

    private static Intent open(ActivityController<LaunchActivity> controller, String link) {
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(controller.get()).getNextStartedActivity();
    }
}
