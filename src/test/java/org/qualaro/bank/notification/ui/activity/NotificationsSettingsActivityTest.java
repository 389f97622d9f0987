/*
 * Runs under a plain Application, not the app class, with location permissions granted on the
 * shadow application. Both travel preference flags start false, the settings screen is built, and
 * the travel switch is toggled on then off. After each toggle the test reads the pending-action
 * int the helper stores in the preferences store.
 */
package org.qualaro.bank.notification.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.PreferencesStore;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The profile's notification settings: turning the travel switch on asks the travel helper to add the
 * airport geofences, turning it off to remove them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationsSettingsActivityTest {

    @Test
    public void theTravelSwitchAddsAndRemovesTheGeofences() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted on the shadow application before the screen is
        // built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        // CompoundButton notifies its listener only when the checked state changes, so the switch
        // must start unchecked for setChecked(true) to reach the helper.
        preferences.putBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, false);
        preferences.putBoolean(NotificationsKey.USER_AIRPORT_TRAVEL_NOTIFICATIONS, false);
        NotificationsSettingsActivity activity = Robolectric.buildActivity(NotificationsSettingsActivity.class).setup().get();
        SwitchCompat travel = activity.findViewById(R.id.travelNotificationsSwitch);

        travel.setChecked(true);
        // If the pending key was never written, getInt returns the -2 default instead of the
        // expected constant, and the assertion fails.
        assertEquals(TravelNotificationsHelper.TRAVEL_NOTIFICATIONS_PENDING_ADD,
                preferences.getInt(NotificationsKey.USER_TRAVEL_NOTIFICATIONS_PENDING, -2));

        // No looper idle comes between the toggle and the read, so the preference must be written
        // during the listener call itself.
        travel.setChecked(false);
        assertEquals(TravelNotificationsHelper.TRAVEL_NOTIFICATIONS_PENDING_REMOVE,
                preferences.getInt(NotificationsKey.USER_TRAVEL_NOTIFICATIONS_PENDING, -2));
    }
}
