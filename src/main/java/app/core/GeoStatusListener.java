/*
 * Callback for GeoJsonStatus updates, registered through GeoStatusSource.addListener.
 */
package app.core;

import com.dorrifen.banking.commons.geojson.event.GeoJsonStatus;

public interface GeoStatusListener {

    void onStatus(GeoJsonStatus event);
}
