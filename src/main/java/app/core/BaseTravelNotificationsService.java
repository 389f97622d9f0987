package app.core;

import android.content.Intent;

import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.Calendar;
import java.util.Locale;

import androidx.core.app.JobIntentService;

import com.google.android.gms.location.GeofencingEvent;

/**
 * Base service that extracts the geofence event from the work intent and
 * passes it on to the subclass.
 * */
public abstract class BaseTravelNotificationsService extends JobIntentService {

    private static final String serviceTag = "com.dorrifen.banking.android.notifications.service.BaseTravelNotificationsService";

    /**
     * Builds a GeofenceEvent from the intent extras. It then either stops location polling on an
     * error or a mute, or hands the event to the subclass.
     */
    @Override
    public void onHandleWork(Intent intent) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(serviceTag, "onHandleIntent.");

        // First we extract the geofence event from the intent: the error code (-1 for none), the
        // transition (1, 2 or 4, else -1), the triggering geofences and location, as the location
        // service packs them into the intent's extras.
        GeofencingEvent geofenceEvent = GeofencingEvent.fromIntent(intent);

        // An error code of -1 means there is no error
        if (geofenceEvent.getErrorCode() != -1) {
            String errorMessage = "handleGeofenceError. ";
            // Codes 1000 to 1002 get readable messages, and any other code is logged as "Unknown".
            switch (geofenceEvent.getErrorCode()) {
                case 1000:
                    errorMessage += "Geofence not available";
                    break;
                case 1001:
                    errorMessage += "Too many geofences";
                    break;
                case 1002:
                    errorMessage += "Too many pending intents";
                    break;
                default:
                    errorMessage += "Unknown";
            }
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(serviceTag, "handleGeofenceError. " + errorMessage);
            // On any error the subclass is never called, and location polling is stopped.
            TravelNotificationsHelper.INSTANCE.stopPollingForLocation(this);
        }
        else if (AtmNotificationThrottle.isRecentlyNotified(Calendar.getInstance(new Locale("en", "AU")),
                NotificationsKey.TRAVEL_NOTIFICATIONS_LAST_SHOWN)){
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(serviceTag, "Travel notifications is muted");
            TravelNotificationsHelper.INSTANCE.stopPollingForLocation(this);
        }
        else{
            // If we reach here, we have an appropriate Geofence event so
            // it is the responsibility of the subclass to process it.
            handleGeofenceEvent(geofenceEvent);
        }

    }

    /**
     * Called only when the error code is -1 and notifications are not muted. The transition may
     * still be -1 and the geofence list may be null.
     */
    protected abstract void handleGeofenceEvent(GeofencingEvent geofenceEvent);
}
