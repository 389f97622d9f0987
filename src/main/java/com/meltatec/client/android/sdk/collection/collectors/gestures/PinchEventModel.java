/*
 * Holds one pinch gesture sample in immutable fields: context ID, event ID, timestamp, focus point
 * and scale factor. toJSONArray flattens the sample into a positional JSON array, and a getter
 * exposes each of the six fields.
 */
package com.meltatec.client.android.sdk.collection.collectors.gestures;

import app.core.CollectedData;

import org.json.JSONArray;
import org.json.JSONException;

public final class PinchEventModel extends CollectedData {

    private final int contextID;
    private final long eventID;
    private final float focusX;
    private final float focusY;
    private final float scaleFactor;
    private final long timestamp;

    public PinchEventModel(int contextID, long eventID, long timestamp, float focusX, float focusY, float scaleFactor) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.focusX = focusX;
        this.focusY = focusY;
        this.scaleFactor = scaleFactor;
    }

    @Override
    public JSONArray toJSONArray() {
        // Readers depend on this exact order: contextID, eventID, timestamp, focusX, focusY,
        // scaleFactor. It follows the constructor's parameter order, not the order the fields are
        // declared in.
        try {
            JSONArray result = new JSONArray();
            result.put(this.contextID);
            result.put(this.eventID);
            result.put(this.timestamp);
            result.put(this.focusX);
            result.put(this.focusY);
            result.put(this.scaleFactor);
            return result;
        } catch (JSONException e) {
            // Android's org.json put throws JSONException for a NaN or infinite float. sneakyThrow
            // rethrows it unchanged so toJSONArray needs no throws clause, and the throw keyword
            // only tells the compiler this branch ends.
            throw sneakyThrow(e);
        }
    }

    public int getContextID() {
        return contextID;
    }

    public long getEventID() {
        return eventID;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public long getTimestamp() {
        return timestamp;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
