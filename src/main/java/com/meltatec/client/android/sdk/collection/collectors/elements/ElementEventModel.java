/*
 * Immutable record of one element event, set once in the constructor and serialized by toJSONArray
 * into a fixed nine-slot positional JSON array.
 */
package com.meltatec.client.android.sdk.collection.collectors.elements;

import app.core.CollectedData;

import org.json.JSONArray;

public final class ElementEventModel extends CollectedData {
    private final int contextID;
    private final String elementValue;
    private final long eventID;
    private final int hash;
    private final IsTrusted isTrusted;
    private final int length;
    private final long timestamp;
    private final ElementEventType type;

    /**
     * Argument order differs from the array order: here isTrusted comes after hash, but in the
     * array it comes right after type.
     */
    public ElementEventModel(int contextID, long eventID, long timestamp, ElementEventType type, int hash, IsTrusted isTrusted, int length, String elementValue) {
        super();
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.type = type;
        this.hash = hash;
        this.isTrusted = isTrusted;
        this.length = length;
        this.elementValue = elementValue;
    }

    public final int getContextID() {
        return this.contextID;
    }

    public final String getElementValue() {
        return this.elementValue;
    }

    public final long getEventID() {
        return this.eventID;
    }

    public final int getHash() {
        return this.hash;
    }

    public final int getLength() {
        return this.length;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final ElementEventType getType() {
        return this.type;
    }

    public final IsTrusted isTrusted() {
        return this.isTrusted;
    }

    @Override
    public final JSONArray toJSONArray() {
        JSONArray array = new JSONArray();
        // Readers index by position: context ID, event ID, timestamp, type, trust, hash, length,
        // value, then a constant.
        array.put(this.contextID);
        array.put(this.eventID);
        array.put(this.timestamp);
        // Enums are written as ordinals, so reordering constants in ElementEventType or IsTrusted
        // changes the numbers sent; a null type or isTrusted throws NullPointerException here.
        array.put(this.type.ordinal());
        array.put(this.isTrusted.ordinal());
        array.put(this.hash);
        array.put(this.length);
        array.put(this.elementValue);
        // The last slot holds -1 for every event, keeping the array at nine entries.
        array.put(-1);
        return array;
    }
}
