/*
 * Represents one key event whose fields are all set once in the constructor, and toJSONArray
 * serializes it into a positional 14-element array. Type, trust and location go out as enum
 * ordinals, and several slots are fixed constants, so any reader depends on the index of each
 * value.
 */
package com.meltatec.client.android.sdk.collection.collectors.key;

import com.meltatec.client.android.sdk.collection.collectors.elements.IsTrusted;

import app.core.CollectedData;
import app.core.DebugLog;

import org.json.JSONArray;

/**
 * Class that represents the raw key data.
 */
public final class KeyEventModel extends CollectedData {

    private final int contextID;
    private final long eventID;
    private final KeyEventType type;
    private final long timestamp;
    private final int charCode;
    private final String character;
    private final int hash;
    private final IsTrusted isTrusted;
    private final KeyLocationType location;


    /**
     * type, isTrusted and location are checked because toJSONArray calls ordinal() on each of
     * them; character is the only reference left unchecked and is passed through clearNull before
     * output.
     */
    public KeyEventModel(final int contextID, final long eventID,
                         final KeyEventType type, final long timestamp,
                         final int charCode, final String character,
                         final int hash, final IsTrusted isTrusted,
                         final KeyLocationType location) {

        DebugLog.checkNotNull(type, "");
        DebugLog.checkNotNull(isTrusted, "");
        DebugLog.checkNotNull(location, "");

        this.contextID = contextID;
        this.eventID = eventID;
        this.type = type;
        this.timestamp = timestamp;
        this.charCode = charCode;
        this.character = character;
        this.hash = hash;
        this.isTrusted = isTrusted;
        this.location = location;
    }

    public final int getCharCode() {
        return charCode;
    }

    public final String getCharacter() {
        return character;
    }

    public final int getContextID() {
        return contextID;
    }

    public final long getEventID() {
        return eventID;
    }

    public final int getHash() {
        return hash;
    }

    public final KeyLocationType getLocation() {
        return location;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final KeyEventType getType() {
        return type;
    }

    public final IsTrusted isTrusted() {
        return isTrusted;
    }


    @Override
    public final JSONArray toJSONArray() {
        final JSONArray arr = new JSONArray();
        arr.put(this.contextID); // 0
        arr.put(this.eventID); // 1
        arr.put(this.timestamp); // 2
        // Ordinals follow declaration order, so reordering or inserting constants in KeyEventType,
        // IsTrusted or KeyLocationType changes the values sent in slots 3, 4 and 13.
        arr.put(this.type.ordinal()); // 3
        arr.put(this.isTrusted.ordinal()); // 4
        arr.put(this.hash); // 5
        arr.put(this.charCode); // 6

        final String cData = this.clearNull(this.character);
        arr.put(cData); // 7
        // Slots 8 to 12 always hold -1 followed by four false values, whatever the event, and they
        // keep location at index 13.
        arr.put(-1); // 8
        arr.put(false); // 9
        arr.put(false); // 10
        arr.put(false); // 11
        arr.put(false); // 12
        arr.put(this.location.ordinal()); // 13
        return arr;
    }
}
