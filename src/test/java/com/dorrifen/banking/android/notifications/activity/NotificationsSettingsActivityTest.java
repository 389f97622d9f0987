/*
 * Builds the notification settings screen under Robolectric with both location permissions granted
 * and the GPS provider set on or off before setup, then flips the overseas switch and checks the
 * stored preference, the switch's state or the dialog fragment. Each test first writes the
 * overseas flag into the registry's PreferencesStore, so the screen starts from a known value
 * whatever an earlier test left. The third test sets the switch while GPS is off, recreates the
 * activity, turns GPS on and hands the new instance an activity result, then reads the switch from
 * that new instance.
 */
package com.dorrifen.banking.android.notifications.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import androidx.appcompat.widget.SwitchCompat;

import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.PreferencesStore;

import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The travel notification switches: turning overseas notifications off is stored; turning them on
 * while GPS is off leaves the switch off and asks for GPS in the "gps_dialog".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationsSettingsActivityTest {

    /**
     * Location is set first so it already holds when setup() creates, starts and resumes the
     * activity; the resumed activity is returned.
     */
    private static NotificationsSettingsActivity open(boolean gps) {
        location(gps);
        return Robolectric.buildActivity(NotificationsSettingsActivity.class).setup().get();
    }

    private static void location(boolean gps) {
        Application app = RuntimeEnvironment.getApplication();
        // With both permissions granted, the GPS provider's enabled flag is the only location
        // input that differs between tests.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
    }

    @Test
    public void switchingOverseasNotificationsOffIsStored() {
        // Starts from true so that turning the switch off has a change to store.
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, true);
        NotificationsSettingsActivity activity = open(true);
        ((SwitchCompat) activity.findViewById(R.id.switch_overseas_notifications)).setChecked(false);
        // Read back with a default of true, so the check passes only if false was actually
        // written.
        assertFalse(CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).getBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, true));
    }

    @Test
    public void switchingOnWithGpsOffAsksForGpsAndStaysOff() {
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, false);
        NotificationsSettingsActivity activity = open(false);
        SwitchCompat overseas = activity.findViewById(R.id.switch_overseas_notifications);
        overseas.setChecked(true);
        // Runs the work the switch change posted to the main looper, such as the dialog's fragment
        // transaction, before the switch and fragment are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overseas.isChecked());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("gps_dialog"));
    }

    @Test
    public void gpsTurnedOnAfterTheScreenWasRecreatedTurnsTheSwitchOn() {
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, false);
        location(false);
        // Kept as the controller rather than the activity, because only the controller can
        // recreate it.
        ActivityController<NotificationsSettingsActivity> screen = Robolectric.buildActivity(NotificationsSettingsActivity.class).setup();
        ((SwitchCompat) screen.get().findViewById(R.id.switch_overseas_notifications)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        // recreated while the user is in the location settings, who turns GPS on there
        screen.recreate();
        location(true);
        // Delivers request code 9001 with RESULT_OK and no data intent straight to the recreated
        // instance.
        screen.get().onActivityResult(9001, Activity.RESULT_OK, null);
        assertTrue(((SwitchCompat) screen.get().findViewById(R.id.switch_overseas_notifications)).isChecked());
    }
}
