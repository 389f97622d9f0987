/*
 * Immutable record of one long-press event, holding context id, event id, timestamp and screen
 * coordinates, serialized as a keyless positional JSON array.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures;

import app.core.CollectedData;

import org.json.JSONArray;

public final class LongPressEventModel extends CollectedData {
    private final int contextID;
    private final long eventID;
    private final long timestamp;
    private final float x;
    private final float y;

    public LongPressEventModel(int contextID, long eventID, long timestamp, float x, float y) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
    }

    public final int getContextID() {
        return this.contextID;
    }

    public final long getEventID() {
        return this.eventID;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    @Override
    public final JSONArray toJSONArray() {
        try {
            // The array has no keys, so position alone identifies each field: index 0 is
            // contextID, 1 eventID, 2 timestamp, 3 x and 4 y.
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(this.contextID);
            jSONArray.put(this.eventID);
            jSONArray.put(this.timestamp);
            // The floats widen to double here, and JSONArray.put(double) throws JSONException for
            // NaN or infinite values.
            jSONArray.put(this.x);
            jSONArray.put(this.y);
            return jSONArray;
        } catch (Throwable th) {
            // That checked JSONException is rethrown unchanged without a throws clause; the throw
            // keyword only lets the method end without a return value.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
