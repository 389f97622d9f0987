/*
 * Handles geofence transitions for overseas locations. On an enter transition it takes the first
 * triggering geofence's request id, stops location polling through the shared helper and records
 * the current time as the last-shown time. It then builds the travel notification from this
 * service's manifest metadata, posts it, and sends an analytics event. Any other transition is
 * logged as a warning built from a string resource.
 */
package com.dorrifen.banking.android.notifications.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.analytics.DefaultTrackableContext;
import com.dorrifen.banking.commons.analytics.trackable.AppTrackable;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.core.AnalyticsRegistry;
import app.core.BaseTravelNotificationsService;
import com.google.android.gms.location.GeofencingEvent;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.TravelNotifications;
import com.google.android.gms.location.Geofence;

import org.bom.bank.R;

/**
 * Service which will be triggered on geofence transitions of an overseas
 * location.  When we enter an overseas location, we can stop polling
 * for the user's location, and notify the user over the presence of an overseas
 * location nearby.
 */
public class TravelNotificationsService extends BaseTravelNotificationsService {

	/**
	 * Used to look up this service's own manifest entry, whose metadata is passed to the
	 * notification builder.
	 */
	private static final String serviceClassName = TravelNotificationsService.class.getName();
	private static final String TAG = TravelNotificationsService.class.getName();

	@Override
	public final void handleGeofenceEvent(GeofencingEvent event) {
		// In the Geofence API, 1 is the enter transition; exit (2) and dwell (4) go to the else
		// branch.
		int geofenceTransition = event.getGeofenceTransition();
		// Geofence entered
		if (geofenceTransition == 1) {
			List<Geofence> triggeringGeofences = event.getTriggeringGeofences();

			// Stays empty when there are no triggering geofences, so the log and the notification
			// receive "".
			String geofenceId = "";

			if (triggeringGeofences.size() > 0) {
				// Only the first fence's id is used when several trigger together.
				geofenceId = triggeringGeofences.get(0).getRequestId();
			}

			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.debug(TAG, "Geofence entered. " + geofenceId);

			// Stop polling for the user's location.
			TravelNotificationsHelper.INSTANCE.stopPollingForLocation(this);

			// Show a notification to the user indicating overseas travel notifications
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.debug(TAG, "sendNotification. geofenceId: " + geofenceId);

			// getTimeInMillis is an instant that does not depend on the locale; the locale only
			// affects the calendar's fields.
			Calendar calendar = Calendar.getInstance(new Locale("en", "AU"));
			if (PreferencesHolder.store == null) {
				PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
			}
			// Written before the notification is built, so it is stored even if the lookup below
			// fails.
			PreferencesHolder.store.putLong(NotificationsKey.TRAVEL_NOTIFICATIONS_LAST_SHOWN, calendar.getTimeInMillis());
			try {

				ComponentName componentName = new ComponentName(this, serviceClassName);
				// GET_META_DATA fills serviceInfo.metaData. The call throws NameNotFoundException
				// if the component is not found.
				ServiceInfo serviceInfo = getPackageManager().getServiceInfo(componentName, PackageManager.GET_META_DATA);
				Notification notification = TravelNotifications.buildTravelNotification(this, serviceInfo, geofenceId);

				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				// The fixed id 200 means a later travel notification replaces the one already
				// shown.
				notificationManager.notify(200, notification);
				// Sent only after notify returns.
				AnalyticsRegistry.notifyListeners(AppTrackable.EVENT, new DefaultTrackableContext("TravelNotificationOverseasNotified"));

			} catch (PackageManager.NameNotFoundException e) {
				if (LoggerHolder.logger == null) {
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				// On this path nothing is shown and no analytics event is sent, but polling has
				// already stopped and the timestamp has already been saved.
				LoggerHolder.logger.error(TAG, e.getMessage(), e);
			}
		} else {
			// The transition code fills the first format argument and an empty string fills the
			// second.
			String message = getString(R.string.geofence_transition_invalid_type, geofenceTransition, "");
			if (LoggerHolder.logger == null) {
				LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
			}
			LoggerHolder.logger.warn(TAG, message);
		}
	}
}
