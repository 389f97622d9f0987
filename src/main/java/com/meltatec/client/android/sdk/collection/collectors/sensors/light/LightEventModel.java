/*
 * Holds one immutable light reading and turns it into a positional JSON array of context ID, event
 * ID, timestamp and luminance, in that fixed order, so a reader must rely on index positions
 * rather than keys.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.light;

import app.core.CollectedData;

import org.json.JSONArray;

public final class LightEventModel extends CollectedData {

    private final int contextID;

    private final long eventID;

    public final int getContextID() {
        return this.contextID;
    }

    public final long getEventID() {
        return this.eventID;
    }

    private final long timestamp;

    public final long getTimestamp() {
        return this.timestamp;
    }

    private final double luminance;

    public final double getLuminance() {
        return this.luminance;
    }


    @Override
    public final JSONArray toJSONArray() {
        try {
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(contextID);
            jsonArray.put(this.eventID);
            jsonArray.put(this.timestamp);
            // JSONArray.put(double) throws a checked JSONException for NaN or infinite luminance;
            // the catch below rethrows it without wrapping.
            jsonArray.put(this.luminance);
            return jsonArray;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable, checked or not, propagates unchanged
        // and this method never returns.
        throw (T) thrown;
    }

    public LightEventModel(int contextID, long eventID, long timestamp, double luminance) {
        super();
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.luminance = luminance;
    }
}
