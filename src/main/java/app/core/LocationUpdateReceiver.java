package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the travel location updates LocationBroadcaster sends and hands them to the injected
 * geofence listener, naming this receiver, whose manifest meta-data gives the notification's
 * target activity.
 */
public final class LocationUpdateReceiver extends BaseReceiver implements InjectionMarker {

    public GeofenceListener delegate;

    @Override
    public void handleReceive(Context context, Intent intent) {
        if (delegate != null) {
            delegate.onGeofenceEvent(new ComponentName(context, LocationUpdateReceiver.class));
        }
    }
}
