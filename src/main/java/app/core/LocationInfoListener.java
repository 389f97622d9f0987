package app.core;

import android.content.Context;

import com.dorrifen.banking.android.travel.model.LocationInfo;

/**
 * The interface listening for the locationInfo refresh event
 */

public interface LocationInfoListener {
    /**
     * Called with the refreshed location info for the given context.
     */
    void onLocationInfo(Context context, LocationInfo locationInfo);
}
