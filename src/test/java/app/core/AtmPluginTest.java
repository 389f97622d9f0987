package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.dorrifen.banking.android.locator.activity.MapWebViewActivity;
import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.ui.adapter.LocateUsUrlKeys;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/**
 * Find a branch or ATM from web banking: a page asking for appAction=atm opens the branch
 * and ATM map on the locate-us page (here a custom address, as a stand-in's would be set), and the map screen
 * opens on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AtmPluginTest {

    @Test
    public void theAtmActionOpensTheMapOnTheLocateUsPage() {
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class)
                .putString(LocateUsUrlKeys.KEY_CUSTOM_URL, "http://127.0.0.1:8080/locator/locate-us.html");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtmPlugin plugin = new AtmPlugin(activity.getApplication());

        assertTrue(plugin.interceptResource(new WebView(activity), "https://ib.bank.example/mb3/home?appAction=atm"));

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(MapWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/locator/locate-us.html", started.getStringExtra("EXTRA_MAP_URL"));
        assertMapOpens(started);
    }

    @Test
    public void theAtmActionOpensTheMapFromAWebViewOutsideAnyScreen() {
        Application app = RuntimeEnvironment.getApplication();
        AtmPlugin plugin = new AtmPlugin(app);

        assertTrue(plugin.interceptResource(new WebView(app), "https://ib.bank.example/mb3/home?appAction=atm"));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MapWebViewActivity.class.getName(), started.getComponent().getClassName());
    }

    /** Opens the map screen as Android would: its own tool bar is its action bar, and it loads the map page. */
    public static void assertMapOpens(Intent started) {
        MapWebViewActivity map = Robolectric.buildActivity(MapWebViewActivity.class, started).setup().get();
        assertNotNull(map.getSupportActionBar());
        assertFalse(map.isFinishing());
        assertEquals(started.getStringExtra("EXTRA_MAP_URL"),
                Shadows.shadowOf((WebView) map.findViewById(R.id.webviewATMBranchLocator)).getLastLoadedUrl());
    }
}
