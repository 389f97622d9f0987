package app.core;

import android.content.Intent;
import android.location.Location;
import android.os.Parcel;

import com.dorrifen.banking.android.notifications.geofence.TravelNotificationsHelper;
import com.dorrifen.banking.android.notifications.preferences.NotificationsKey;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import androidx.core.app.JobIntentService;

import app.core.MC;
import app.core.Vi;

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

        // First we extract the geofence event from the intent
        GeofenceEvent geofenceEvent = null;
        if (intent != null) {
            // Defaults to -1 when the extra is absent, and -1 is read below as "no error".
            int errorCode = intent.getIntExtra("gms_error_code", -1);
            int transition = intent.getIntExtra("com.google.android.location.intent.extra.transition", -1);
            if (transition != -1) {
                // Any transition other than 1, 2 or 4 is treated as missing
                switch (transition) {
                    case 1:
                    case 2:
                    case 4:
                        break;
                    default:
                        transition = -1;
                        break;
                }
            }

            // The array of geofences in a byte format that is sent over the intent
            ArrayList<byte[]> serializedGeofences =
                    (ArrayList<byte[]>) intent.getSerializableExtra("com.google.android.location.intent.extra.geofence_list");

            // Only when serializedGeofences is present in the intent we go ahead and deserialize
            // them and create new geofence objects.
            ArrayList<Vi> geofenceArrayList = null;
            if (serializedGeofences != null) {
                // Sized to the serialized list. Each entry is one marshalled MC object.
                geofenceArrayList = new ArrayList<Vi>(serializedGeofences.size());
                for (byte[] serialized : serializedGeofences) {
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(serialized, 0, serialized.length);
                    // Rewinding after unmarshall is required, otherwise createFromParcel would
                    // start reading at the end of the data.
                    parcel.setDataPosition(0);

                    MC geofence = MC.CREATOR.createFromParcel(parcel);
                    // Each parcel is returned to the pool as soon as its geofence is built.
                    parcel.recycle();
                    geofenceArrayList.add(geofence);
                }
            }

            // The Triggering Location of the geofence event.
            Location triggeringLocation = intent.getParcelableExtra("com.google.android.location.intent.extra.triggering_location");
            // The geofence list stays null rather than empty when its extra is missing, and the
            // triggering location may also be null.
            geofenceEvent = new GeofenceEvent(errorCode, transition, geofenceArrayList, triggeringLocation);
        }

        // An error code of -1 means there is no error
        if (geofenceEvent.errorCode != -1) {
            String errorMessage = "handleGeofenceError. ";
            // Codes 1000 to 1002 get readable messages, and any other code is logged as "Unknown".
            switch (geofenceEvent.errorCode) {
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
        else if (ATMNotificationThrottle.isRecentlyNotified(Calendar.getInstance(new Locale("en", "AU")),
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
    protected abstract void handleGeofenceEvent(GeofenceEvent geofenceEvent);
}
