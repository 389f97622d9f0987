package com.dorrifen.banking.android.notifications.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import org.robolectric.annotation.Config;

/**
 * The travel notification switches: turning overseas notifications off is stored; turning them on
 * while GPS is off leaves the switch off and asks for GPS in the "gps_dialog".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationsSettingsActivityTest {

    private static NotificationsSettingsActivity open(boolean gps) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
        return Robolectric.buildActivity(NotificationsSettingsActivity.class).setup().get();
    }

    @Test
    public void switchingOverseasNotificationsOffIsStored() {
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, true);
        NotificationsSettingsActivity activity = open(true);
        ((SwitchCompat) activity.findViewById(R.id.switch_overseas_notifications)).setChecked(false);
        assertFalse(CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).getBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, true));
    }

    @Test
    public void switchingOnWithGpsOffAsksForGpsAndStaysOff() {
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).putBoolean(NotificationsKey.USER_OVERSEAS_TRAVEL_NOTIFICATIONS, false);
        NotificationsSettingsActivity activity = open(false);
        SwitchCompat overseas = activity.findViewById(R.id.switch_overseas_notifications);
        overseas.setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(overseas.isChecked());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("gps_dialog"));
    }
}
