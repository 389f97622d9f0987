/*
 * Starts WebPreview and SLWebPreview from intents and reads what their WebView was asked to do.
 * Robolectric's WebView shadow supplies loaded URLs and plug-ins; the PostingWebView shadow
 * supplies posted forms. The simplified-logon tests go through LaunchActivity and
 * AppInternalLinkage.openLink, take the intent that call starts, and build SLWebPreview from it.
 */
package org.qualaro.bank.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.utils.AppInternalLinkage;
import org.qualaro.bank.web.ui.activity.MobileBankingSessionTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;


/**
 * In-app pages: WebPreview loads the page it is handed, with the analytics visitor data
 * appended, and gives the page the app's JavaScript plug-ins (here the document viewer's); the simplified
 * logon's in-app page (SLWebPreview) opens from its app link and posts its form.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX,
        shadows = MobileBankingSessionTest.PostingWebView.class)
public class WebPreviewTest {

    @Test
    public void thePageIsLoadedWithTheAppsPlugins() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPreview.class)
                .putExtra("url", "http://127.0.0.1:8080/pages/faq");

        WebPreview activity = Robolectric.buildActivity(WebPreview.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_preview);
        // Only the prefix up to "adobe_mc=" is checked, so the analytics value appended after it
        // can be anything.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/pages/faq?adobe_mc="));
        assertNotNull(shadowOf(webView).getJavascriptInterface("NativeJSClient_displayDocument"));
    }

    @Test
    public void theSimplifiedLogonPageOpensInAppAndPostsItsForm() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The parameters follow the path after "&" with no "?". The asserts below expect the part
        // before the first "&" to become the post target and the rest the form body.
        String page = InstalledApp.server.url() + "/services/mbapplogon&DeviceID=d1&SessionID=s1";
        // The page URL is escaped so its own "&" parameters stay inside the link's url value
        // instead of becoming parameters of the app link.
        AppInternalLinkage.openLink(launch, "app://simplelogonwebinapp?url=" + AppInternalLinkage.CharEncoding.escape(page));
        // openLink starts the screen from the launch activity, so the started intent is read from
        // that activity's shadow.
        Intent opened = shadowOf(launch).getNextStartedActivity();
        assertEquals(SLWebPreview.class.getName(), opened.getComponent().getClassName());

        SLWebPreview activity = Robolectric.buildActivity(SLWebPreview.class, opened).setup().get();

        MobileBankingSessionTest.PostingWebView webView = Shadow.extract(activity.findViewById(R.id.web_preview));
        assertEquals(InstalledApp.server.url() + "/services/mbapplogon", webView.postedUrl);
        assertTrue(webView.postedData, webView.postedData.contains("DeviceID=d1"));
    }

    @Test
    public void theSimplifiedLogonPagePostsAParameterWithAnEmptyValue() {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        String page = InstalledApp.server.url() + "/services/mbapplogon&SessionID=&DeviceID=d1";
        AppInternalLinkage.openLink(launch, "app://simplelogonwebinapp?url=" + AppInternalLinkage.CharEncoding.escape(page));
        SLWebPreview activity = Robolectric.buildActivity(SLWebPreview.class, shadowOf(launch).getNextStartedActivity()).setup().get();

        MobileBankingSessionTest.PostingWebView webView = Shadow.extract(activity.findViewById(R.id.web_preview));
        // Wrapping the body in "&" lets one contains() match SessionID= as a whole empty parameter
        // wherever it sits. For example, "DeviceID=d1&SessionID=" becomes
        // "&DeviceID=d1&SessionID=&".
        assertTrue(webView.postedData, ("&" + webView.postedData + "&").contains("&SessionID=&"));
    }
}
