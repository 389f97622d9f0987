/*
 * Holds one gyroscope sample as immutable fields and serializes it as a positional JSON array.
 * Unlike AccelerometerEventModel, it extends CollectedData and writes seven elements instead of
 * six.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.gyroscope;

import app.core.CollectedData;

import org.json.JSONArray;
import org.json.JSONException;

public final class GyroscopeEventModel extends CollectedData {

    private final int contextID;
    private final long eventID;
    private final long timestamp;
    private final double x;
    private final double y;
    private final double z;

    public GyroscopeEventModel(int contextID, long eventID, long timestamp, double x, double y, double z) {

        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final int getContextID() {
        return contextID;
    }

    public final long getEventID() {
        return eventID;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final double getX() {
        return x;
    }

    public final double getY() {
        return y;
    }

    public final double getZ() {
        return z;
    }

    @Override
    public final JSONArray toJSONArray() {

        try {
            JSONArray entry = new JSONArray();
            entry.put(contextID);
            entry.put(eventID);
            entry.put(timestamp);
            // A constant true sits in the fourth slot, so x, y and z land at indexes 4 to 6 rather
            // than at 3 to 5 as in accelerometer entries.
            entry.put(true);
            entry.put(x);
            entry.put(y);
            entry.put(z);

            return entry;
        } catch (JSONException e) {
            // The JSONException is rethrown unchecked by sneakyThrow; the throw keyword only lets
            // the method compile without a return.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
