/*
 * Immutable record of one orientation event, filled once by the constructor and read through
 * getters, that serializes to a positional JSON array of context ID, event ID, timestamp and
 * orientation.
 */
package com.meltatec.client.android.sdk.collection.collectors.device.orientation;

import app.core.CollectedData;

import org.json.JSONArray;

public final class DeviceOrientationModel extends CollectedData {
    private final int contextID;
    private final long eventID;
    private final int orientation;
    private final long timestamp;

    /**
     * Takes timestamp before orientation, the same order toJSONArray emits, even though the fields
     * are declared the other way round.
     */
    public DeviceOrientationModel(int contextID, long eventID, long timestamp, int orientation) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.orientation = orientation;
    }

    public final int getContextID() {
        return this.contextID;
    }

    public final long getEventID() {
        return this.eventID;
    }

    public final int getOrientation() {
        return this.orientation;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final JSONArray toJSONArray() {
        // Positions are the contract here: reordering these puts changes what each index means to
        // any reader of the array.
        JSONArray array = new JSONArray();
        array.put(this.contextID);
        array.put(this.eventID);
        array.put(this.timestamp);
        array.put(this.orientation);
        return array;
    }
}
