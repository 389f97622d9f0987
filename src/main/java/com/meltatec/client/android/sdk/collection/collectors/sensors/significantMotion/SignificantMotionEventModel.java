/*
 * Records one significant-motion event as a context ID, an event ID and a timestamp, all fixed at
 * construction, and serializes them positionally.
 */
package com.meltatec.client.android.sdk.collection.collectors.sensors.significantMotion;

import app.core.CollectedData;

import org.json.JSONArray;

public final class SignificantMotionEventModel extends CollectedData {
    private final int contextID;
    private final long eventID;

    public SignificantMotionEventModel(int contextID, long eventID, long timestamp) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
    }

    private final long timestamp;

    public final int getContextID() {
        return contextID;
    }

    public final long getEventID() {
        return eventID;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final JSONArray toJSONArray() {
        // Position is the format: index 0 is the context ID, 1 the event ID and 2 the timestamp,
        // so (3, 42, 1000) becomes [3,42,1000] and reordering the puts changes the output.
        JSONArray jsonArray = new JSONArray();
        jsonArray.put(contextID);
        jsonArray.put(eventID);
        jsonArray.put(timestamp);
        return jsonArray;
    }
}
