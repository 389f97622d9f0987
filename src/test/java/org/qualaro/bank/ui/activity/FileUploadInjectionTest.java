package org.qualaro.bank.ui.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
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
 * The file upload part a page opens is injected as it attaches: it gets the provider of the camera
 * picture's file address from the screen's fragment injector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class FileUploadInjectionTest {

    @Test
    public void theFileChooserGetsItsUriProvider() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPreview.class)
                .putExtra("url", InstalledApp.server.url() + "/pages/faq");
        WebPreview activity = Robolectric.buildActivity(WebPreview.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.web_preview);

        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, files -> { }, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(activity.uploadHelper.getUriProvider());
    }
}
