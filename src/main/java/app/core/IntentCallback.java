package app.core;

import android.content.Context;

import org.qualaro.bank.felix.enums.CallRegion;
import org.qualaro.bank.felix.model.CallIntentsDMO;

/**
 * Receives the whole Connect feed requested for one region.
 */
public interface IntentCallback {
    void onIntentsReady(Context context, CallIntentsDMO intents, CallRegion region);
}
