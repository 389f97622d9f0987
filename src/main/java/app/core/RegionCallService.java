/*
 * Requests region data for a CallRegion using a Context, answering through an IntentCallback.
 */
package app.core;

import android.content.Context;

import org.qualaro.bank.felix.enums.CallRegion;

public interface RegionCallService extends Marker6 {
    void requestRegionData(Context context, CallRegion callRegion, IntentCallback intentCallback);
}
