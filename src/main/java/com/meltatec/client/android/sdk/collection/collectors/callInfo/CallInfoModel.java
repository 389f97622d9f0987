/*
 * Immutable record of one call-state event, holding a context ID, event ID, timestamp and state,
 * serialized as a positional JSON array for the collected-data pipeline.
 */
package com.meltatec.client.android.sdk.collection.collectors.callInfo;

import app.core.CollectedData;

import org.json.JSONArray;

public final class CallInfoModel extends CollectedData {
    private final int contextID;
    private final long eventID;
    private final long timestamp;
    private final CallState state;

    public CallInfoModel(int contextID, long eventID, long timestamp, CallState state) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.state = state;
    }

    public final int getContextID() {
        return this.contextID;
    }

    public final long getEventID() {
        return this.eventID;
    }

    public final CallState getState() {
        return this.state;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override // app.core.CollectedData
    public final JSONArray toJSONArray() {
        // The element order is fixed as context ID, event ID, timestamp, then state, so readers
        // depend on position; the state is written as its enum ordinal, which changes if CallState
        // constants are reordered.
        JSONArray jSONArray = new JSONArray();
        jSONArray.put(this.contextID);
        jSONArray.put(this.eventID);
        jSONArray.put(this.timestamp);
        jSONArray.put(this.state.ordinal());
        return jSONArray;
    }
}
