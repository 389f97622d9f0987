package com.dorrifen.banking.android.notifications.service;

import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.BaseTravelNotificationsService;
import com.google.android.gms.location.GeofencingEvent;
import app.core.Logger;
import app.core.LoggerHolder;

/**
 * Service which will be triggered when we enter and leave the bounds of a
 * geofence. Entering starts polling for the user's location, leaving stops it.
 */
public class TravelNotificationsBoundsService extends BaseTravelNotificationsService {
	private static final String TAG = TravelNotificationsBoundsService.class.getName();

	@Override
	public final void handleGeofenceEvent(GeofencingEvent event) {
		int geofenceTransition = event.getGeofenceTransition();
		// The logger is looked up on first use and cached in the shared holder for later calls.
		if (LoggerHolder.logger == null) {
			LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
		}
		LoggerHolder.logger.debug(TAG, "Transition occurred. geofenceTransition: " + geofenceTransition
				+ "--" + event.getTriggeringGeofences());

		// Code 1 starts polling and code 2 stops it. Any other code is only logged and changes
		// nothing.
		switch (geofenceTransition) {
			// Geofence entered
			case 1:
				TravelNotificationsHelper.INSTANCE.startPollingForLocation(this);
				break;
			// Geofence exited
			case 2:
				TravelNotificationsHelper.INSTANCE.stopPollingForLocation(this);
				break;
			default:
				if (LoggerHolder.logger == null) {
					LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
				}
				LoggerHolder.logger.warn(TAG, "Invalid transition type");
				break;
		}
	}
}
