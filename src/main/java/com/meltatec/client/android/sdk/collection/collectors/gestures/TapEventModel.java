/*
 * Immutable record of a single tap: context ID, event ID, timestamp and the x/y position.
 * toJSONArray turns it into a five-element positional array in the same order the constructor
 * takes them.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures;

import app.core.CollectedData;

import org.json.JSONArray;
import org.json.JSONException;

public final class TapEventModel extends CollectedData {
    private final int contextID;
    private final long eventID;
    private final long timestamp;

    private final float x;
    private final float y;

    public TapEventModel(int contextID, long eventID, long timestamp, float x, float y) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.x = x;
        this.y = y;
    }

    /**
     * Readers rely on index positions. For example, context 1, event 7, timestamp 1000, x 12.5, y
     * 40 yields 1, 7, 1000, 12.5 and 40.0 (as a double) at indexes 0 to 4.
     */
    public JSONArray toJSONArray() {
        try {
            JSONArray json = new JSONArray();
            json.put(contextID);
            json.put(eventID);
            json.put(timestamp);
            json.put(x);
            json.put(y);
            return json;
        } catch (JSONException e) {
            // A NaN or infinite coordinate makes put throw JSONException, which escapes unchecked
            // through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    public int getContextID() {
        return contextID;
    }

    public long getEventID() {
        return eventID;
    }

    public long getTimestamp ()
    {
        return timestamp;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
