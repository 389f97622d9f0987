/*
 * Robolectric builds the debug activity from an intent that carries a loopback page address under
 * PARAM_URL and runs it through its full setup. The test then finds the WebView by its layout id
 * and checks the URL it was asked to load and two of its settings.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Debug web view: the developer web view loads the page handed to it in PARAM_URL, with
 * JavaScript and DOM storage on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DebugWebViewActivityTest {

    @Test
    public void theDebugWebViewLoadsItsUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugWebViewActivity.class)
                .putExtra("PARAM_URL", "http://127.0.0.1:8080/mb/debug.html");

        // setup() drives create, start and resume, so whatever the activity does with its intent
        // in those callbacks has happened before the assertions run.
        DebugWebViewActivity activity = Robolectric.buildActivity(DebugWebViewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.debugWebView);
        // The shadow records the last URL handed to the view instead of fetching it, so no server
        // needs to listen on that port.
        assertEquals("http://127.0.0.1:8080/mb/debug.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(webView.getSettings().getDomStorageEnabled());
    }
}
