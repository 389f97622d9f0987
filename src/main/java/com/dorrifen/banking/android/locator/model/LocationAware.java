/*
 * Lets a type supply its map position and report whether GPS is enabled.
 */
package com.dorrifen.banking.android.locator.model;

import com.google.android.gms.maps.model.LatLng;

public interface LocationAware {
    LatLng getLocation();

    boolean isGpsEnabled();
}
