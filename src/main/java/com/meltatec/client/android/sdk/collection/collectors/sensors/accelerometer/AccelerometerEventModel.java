/*
 * Holds one buffered accelerometer sample as immutable fields and serializes it as a positional
 * JSON array. AccelerometerCollector builds it from the context id, the interaction id, a
 * wall-clock timestamp in milliseconds and the x, y, z values rounded to the configured precision.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.accelerometer;

import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;
import org.json.JSONException;

public final class AccelerometerEventModel extends StaticCollectionItem {

    private final int contextID;
    private final long eventID;
    private final long timestamp;
    private final double x;
    private final double y;
    private final double z;

    public AccelerometerEventModel(int contextID, long eventID, long timestamp, double x, double y, double z) {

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
            // The order is fixed and the fields carry meaning only by position: context, event,
            // timestamp, x, y, z, six elements in all.
            entry.put(contextID);
            entry.put(eventID);
            entry.put(timestamp);
            entry.put(x);
            entry.put(y);
            entry.put(z);

            return entry;
        } catch (JSONException e) {
            // sneakyThrow always throws, so the leading throw only satisfies the compiler's return
            // check; the JSONException itself propagates unchecked.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so it never fails and the original exception object
        // is thrown as is.
        throw (T) thrown;
    }
}
