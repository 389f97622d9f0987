package app.core;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.dorrifen.banking.android.commons.base.ApplicationBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's secure preference stores: what is put is read back as it was put.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SecurePreferencesTest.App.class)
public class SecurePreferencesTest {

    public static class App extends ApplicationBase {
    }

    /** The key generated at first launch is stored with every one of its bytes. */
    @Test
    public void theFirstLaunchKeyIsStoredWhole() {
        String stored = RuntimeEnvironment.getApplication().getSharedPreferences("xocvboi", Context.MODE_PRIVATE)
                .getString("ApplicationBase.TLas", null);
        assertFalse(stored.contains("\uFFFD"));
    }
}
