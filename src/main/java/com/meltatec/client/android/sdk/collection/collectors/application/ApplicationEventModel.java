/*
 * Immutable record of one application foreground or background transition, holding the context id,
 * event id, timestamp and location supplied by the collector. toJSONArray turns it into a
 * positional array, so consumers read fields by index rather than by name.
 */
package com.meltatec.client.android.sdk.collection.collectors.application;

import app.core.CollectedData;
import app.core.DebugLog;

import org.json.JSONArray;

public final class ApplicationEventModel extends CollectedData {
    private final ApplicationLocation applicationLocation;
    private final int contextID;
    private final long eventID;
    private final long timestamp;

    public ApplicationEventModel(int contextID, long eventID, long timestamp, ApplicationLocation applicationLocation) {
        DebugLog.checkNotNullParameter(applicationLocation, "");
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.applicationLocation = applicationLocation;
    }

    public final ApplicationLocation getApplicationLocation() {
        return this.applicationLocation;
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

    @Override
    public final JSONArray toJSONArray() {
        // The order is fixed as contextID, eventID, timestamp, location, and changing it shifts
        // every index a reader relies on.
        JSONArray array = new JSONArray();
        array.put(this.contextID);
        array.put(this.eventID);
        array.put(this.timestamp);
        // Only the enum ordinal is written, so reordering the ApplicationLocation constants
        // changes the number emitted for the same location.
        array.put(this.applicationLocation.ordinal());
        return array;
    }
}
