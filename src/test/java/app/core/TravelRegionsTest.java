package app.core;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The travel regions (the airports and the countries) are read through a class that the code names only in
 * hidden form, which is not resolved here: each read is refused as a missing asset, logged and skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TravelRegionsTest {

    @Test
    public void refusedRegionsAreSkippedNotThrown() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(GeofenceLoader.loadGeofences(app).isEmpty());
        assertNull(new GeoJsonAssetLoader().loadCountriesGeoJson(app));
    }
}
