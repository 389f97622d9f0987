package org.qualaro.bank.web.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.logout.ui.activity.LogoutActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import app.core.ReportingErrorModel;
import app.core.SessionManager;

/**
 * After a logon the web banking screen posts the stand-in's launch page the session and device,
 * a finished page passes every plug-in, and the page's links that its plug-ins take act in the app (dial,
 * share); it loads no page outside the brand's domain. The page's Log out ends the session at the
 * stand-in, whose logged-off page leads to the app's log-out action, which ends the app's session.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX,
        shadows = MobileBankingSessionTest.PostingWebView.class)
public class MobileBankingSessionTest {

    /** A WebView under Robolectric loads nothing; this keeps what it was last asked to post. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        public String postedUrl;
        public String postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    /** Starts the web banking screen the app last started, as Android would, and returns its page. */
    public static PostingWebView openWebBanking(MobileBankingV3Activity[] started) {
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MobileBankingV3Activity.class.getName(), launch.getComponent().getClassName());
        started[0] = Robolectric.buildActivity(MobileBankingV3Activity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return Shadow.extract(started[0].findViewById(R.id.webView));
    }

    /** Posts the form to the stand-in as the WebView would (following where it leads), and returns its page. */
    public static String post(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setInstanceFollowRedirects(true);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void theSessionOpensAtTheStandInAndThePagesLinksActInTheApp() throws Exception {
        FullCredentialLogonTest.logOn("12345678", "1234", "secret123");
        String sessionId = new String(SessionManager.getSession(ReportingErrorModel.class).sessionId, ReportingErrorModel.charset);
        MobileBankingV3Activity[] started = new MobileBankingV3Activity[1];
        PostingWebView page = openWebBanking(started);
        MobileBankingV3Activity activity = started[0];

        assertEquals(InstalledApp.server.url() + "/mb3/launch", page.postedUrl);
        Uri form = Uri.parse("?" + page.postedData);
        assertEquals(sessionId, form.getQueryParameter("SessionID"));
        assertTrue(post(page.postedUrl, page.postedData).contains("<h1>Welcome"));

        WebView webView = activity.findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Every plug-in is asked of the finished page (the NPS ones read their pages from the config).
        client.onPageFinished(webView, page.postedUrl);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:0299998888"));
        Intent dial = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0299998888", dial.getDataString());

        assertTrue(client.shouldOverrideUrlLoading(webView, "share:?title=Rates&body=Today%27s%20rates"));
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Today's rates", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void thePagesLogOutEndsTheSessionAtTheStandInAndInTheApp() throws Exception {
        FullCredentialLogonTest.logOn("12345678", "1234", "secret123");
        MobileBankingV3Activity[] started = new MobileBankingV3Activity[1];
        PostingWebView page = openWebBanking(started);
        WebView webView = started[0].findViewById(R.id.webView);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // The page's Log out is loaded by the WebView; the logged-off page leads to the app's log-out action.
        String logOff = InstalledApp.server.url() + link(post(page.postedUrl, page.postedData), "Log out");
        assertFalse(client.shouldOverrideUrlLoading(webView, logOff));
        String loggedOff;
        try (InputStream in = new URL(logOff).openStream()) {
            loggedOff = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(client.shouldOverrideUrlLoading(webView, InstalledApp.server.url() + link(loggedOff, "Done")));
        assertEquals(LogoutActivity.class.getName(), shadowOf(started[0]).getNextStartedActivity().getComponent().getClassName());
        assertTrue(started[0].isFinishing());

        HttpURLConnection again = (HttpURLConnection) new URL(page.postedUrl).openConnection();
        again.setDoOutput(true);
        try (OutputStream out = again.getOutputStream()) {
            out.write(page.postedData.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(401, again.getResponseCode());
        assertNull(SessionManager.getSession(ReportingErrorModel.class).sessionId);
    }

    /** The target of the page's link with the given text. */
    private static String link(String html, String text) {
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + text + "</a>").matcher(html);
        assertTrue(html, link.find());
        return link.group(1);
    }

    @Test
    public void aBrandPageWithoutASessionIdIsPostedWhenTheAppHoldsNone() {
        SessionManager.getSession(ReportingErrorModel.class).sessionId = null;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileBankingV3Activity.class)
                .putExtra("url", "http://brandone.example/mb3/launch?DeviceID=d1");
        MobileBankingV3Activity activity = Robolectric.buildActivity(MobileBankingV3Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        PostingWebView page = Shadow.extract(activity.findViewById(R.id.webView));
        assertEquals("DeviceID=d1", page.postedData);
    }

    @Test
    public void aPageOutsideTheBrandsDomainIsNotLoaded() {
        for (String url : new String[] {"http://elsewhere.example/mb3/launch?SessionID=s1", "http://notbrandone.example/mb3/launch?SessionID=s1"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MobileBankingV3Activity.class).putExtra("url", url);
            MobileBankingV3Activity activity = Robolectric.buildActivity(MobileBankingV3Activity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();

            PostingWebView page = Shadow.extract(activity.findViewById(R.id.webView));
            assertNull(url, page.postedUrl);
        }
    }
}
