package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.ui.adapter.LocateUsUrlKeys;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The branch and ATM finder's page: the brand's locate-us page, kept as the custom address,
 * opened in its branches view; on a non-release build a custom address (a stand-in's) wins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocateUsUrlProviderTest {

    @Test
    public void brandPageInBranchesViewAndCustomAddressWinsOnTestBuilds() {
        Context context = RuntimeEnvironment.getApplication();
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        preferences.remove(LocateUsUrlKeys.KEY_CUSTOM_URL);

        assertEquals("https://www.brandtwo.example/locator?defaultView=branch",
                LocateUsUrlProvider.instance.getLocateUsUrl(context, true));
        assertEquals("https://www.brandtwo.example/locator/locate-us.html",
                preferences.getString(LocateUsUrlKeys.KEY_CUSTOM_URL));

        preferences.putString(LocateUsUrlKeys.KEY_CUSTOM_URL, "http://localhost:8080/locator/locate-us.html");
        assertEquals("http://localhost:8080/locator/locate-us.html", LocateUsUrlProvider.instance.getLocateUsUrl(context, false));
    }
}
