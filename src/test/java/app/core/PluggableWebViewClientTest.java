/*
 * setUp puts a fresh DefaultModuleRegistry into the process-wide CommonsRegistry and registers one
 * always-active module. That module's only component is a HomePlugin bound to the test's activity.
 * Each PluggableWebViewClient created afterwards routes URLs through that registry, so the
 * registry must be registered before it is looked up.
 */
package app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The web session's plug-in routing: the WebViewClient hands a URL to the registered plug-ins;
 * the web page's appAction=home closes the web screen, and a URL no plug-in matches is left for the
 * WebView to load.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluggableWebViewClientTest {
    /**
     * The plugin gets this same activity; its isFinishing flag shows whether any plugin acted on a
     * URL.
     */
    private Activity activity;
    private WebView webView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        // A new registry is registered for each test, so modules left in the shared
        // CommonsRegistry by another test do not take part.
        CommonsRegistry.INSTANCE.register(ModuleRegistry.class, new DefaultModuleRegistry());
        CommonsRegistry.INSTANCE.lookup(ModuleRegistry.class).register(new Module<Object, String>() {
            @Override
            public boolean isActive() {
                // Returning true means the module's components are offered to the client.
                return true;
            }

            @Override
            public List<Component> getComponents() {
                return Arrays.<Component>asList(new HomePlugin(activity));
            }
        });
    }

    @Test
    public void theHomeActionClosesTheWebScreen() {
        // A true return means the app handled the URL, so the WebView does not load it.
        assertTrue(new PluggableWebViewClient().shouldOverrideUrlLoading(webView, "https://ib.bank.example/mb3/dashboard?appAction=home"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aUrlNoPluginMatchesIsLoadedByTheWebView() {
        PluggableWebViewClient client = new PluggableWebViewClient();

        assertFalse(client.shouldOverrideUrlLoading(webView, "https://ib.bank.example/mb3/accounts"));
        // The cast selects the String overload; a null URL must return false without closing the
        // screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, (String) null));
        assertFalse(activity.isFinishing());
    }
}
