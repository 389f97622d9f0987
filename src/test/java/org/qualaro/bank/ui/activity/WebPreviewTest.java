package org.qualaro.bank.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * Job 36 (in-app pages): WebPreview loads the page it is handed, with the analytics visitor data
 * appended, and gives the page the app's JavaScript plug-ins (here the document viewer's).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class WebPreviewTest {

    @Test
    public void thePageIsLoadedWithTheAppsPlugins() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPreview.class)
                .putExtra("url", "http://127.0.0.1:8080/pages/faq");

        WebPreview activity = Robolectric.buildActivity(WebPreview.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.web_preview);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("http://127.0.0.1:8080/pages/faq?adobe_mc="));
        assertNotNull(shadowOf(webView).getJavascriptInterface("NativeJSClient_displayDocument"));
    }
}
