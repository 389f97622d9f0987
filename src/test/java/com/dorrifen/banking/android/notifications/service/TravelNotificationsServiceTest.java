/*
 * Packs a geofence-entered event into an intent by hand, runs it through
 * TravelNotificationsService.onHandleWork on the test thread, and reads what was posted under
 * notification id 200 from the shadow NotificationManager. The @Before step removes the last-shown
 * time, so each test alone decides whether the event is muted: the first posts from a clean state,
 * the second stores a time one day back. The posted notification's content PendingIntent is
 * unpacked to its saved Intent to check the screen it targets and the geofence request id it
 * carries.
 */
package com.dorrifen.banking.android.notifications.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.google.android.gms.location.Geofence;

import java.util.ArrayList;

import app.core.PreferencesStore;

import org.bom.bank.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Travel notifications in the background: entering an overseas geofence, handed to the service as
 * the location service packs it, posts the travel notification that opens the screen its manifest
 * entry names; within a week of the last one the event is muted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TravelNotificationsServiceTest {

    @Before
    public void noTravelNotificationShownYet() {
        // The preferences behind the registry outlive a test, and the service stores this itself.
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class).remove(NotificationsKey.TRAVEL_NOTIFICATIONS_LAST_SHOWN);
    }

    /**
     * One geofence with the given request id, an enter transition and no expiry; the id is what
     * later travels into the notification's intent.
     */
    private static Intent geofenceEntered(String requestId) {
        Geofence geofence = new Geofence.Builder().setRequestId(requestId).setCircularRegion(-33.94, 151.17, 2000f)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).setExpirationDuration(Geofence.NEVER_EXPIRE).build();
        // The intent carries geofences as a list of byte arrays, so the geofence is written into a
        // Parcel and marshalled to bytes.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        // Recycled only after marshall() has copied the bytes out into the list.
        parcel.recycle();
        return new Intent().putExtra("gms_error_code", -1)
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences);
    }

    /**
     * A new service per call, with onHandleWork run synchronously, so whatever it posts is there
     * when it returns; getNotification yields null when nothing was posted under id 200.
     */
    private static Notification handle(Intent intent) {
        TravelNotificationsService service = Robolectric.buildService(TravelNotificationsService.class).create().get();
        service.onHandleWork(intent);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(200);
    }

    @Test
    public void enteringAnOverseasGeofencePostsTheTravelNotification() {
        Notification notification = handle(geofenceEntered("SYD"));
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.notification_title_travel), shadowOf(notification).getContentTitle().toString());
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        // The content intent must name the launch activity class and pass the geofence's request
        // id as the NotificationContext extra.
        assertEquals("org.qualaro.bank.launch.ui.activity.LaunchActivity", target.getComponent().getClassName());
        assertEquals("SYD", target.getStringExtra("org.dorrifen.bank.NotificationContext"));
    }

    @Test
    public void aGeofenceWithinAWeekOfTheLastNotificationIsMuted() {
        // 86,400,000 ms is one day, so the last notification is stored as one day ago, inside the
        // week in which events are muted.
        CommonsRegistry.INSTANCE.lookup(PreferencesStore.class)
                .putLong(NotificationsKey.TRAVEL_NOTIFICATIONS_LAST_SHOWN, System.currentTimeMillis() - 86_400_000L);
        assertNull(handle(geofenceEntered("SYD")));
    }
}
