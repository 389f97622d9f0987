/*
 * Callback that receives the component name tied to a geofence event.
 */
package app.core;

import android.content.ComponentName;

public interface GeofenceListener {
    void onGeofenceEvent(ComponentName componentName);
}
