/*
 * Holds one immutable touch sample and serializes it as a positional JSON array for the
 * collected-data pipeline it extends. The constructor stores each value once and the getters only
 * read them back. toJSONArray fixes the output order and interleaves the stored fields with
 * constant slots, so consumers must read entries by index, not by name.
 */
package com.meltatec.client.android.sdk.collection.collectors.touch;

import app.core.CollectedData;

import org.json.JSONArray;

public final class TouchEventModel extends CollectedData {
    private final long eventID;
    private final long timestamp;
    private final int contextID;
    private final int eventType;
    private final int touchIndex;
    private final int hash;
    private final int x;
    private final int y;
    private final float touchPressure;
    private final int sourceType;
    private final double size;
    private final double majorAxis;
    private final double minorAxis;
    private final double touchAreaOrientation;

    /**
     * Arguments follow the output order of toJSONArray with the constant slots left out, so
     * swapping two adjacent ints such as x and y would still compile yet move values to the wrong
     * index in the payload.
     */
    public TouchEventModel(int contextID, long eventID, long timestamp, int eventType,
            int hash, int x, int y, int touchIndex, double majorAxis, double minorAxis,
            float touchPressure, int sourceType, double size, double touchAreaOrientation) {
        this.contextID = contextID;
        this.eventID = eventID;
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.touchIndex = touchIndex;
        this.hash = hash;
        this.x = x;
        this.y = y;
        this.majorAxis = majorAxis;
        this.minorAxis = minorAxis;
        this.touchPressure = touchPressure;
        this.sourceType = sourceType;
        this.size = size;
        this.touchAreaOrientation = touchAreaOrientation;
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

    public final int getEventType() {
        return this.eventType;
    }

    public final int getTouchIndex() {
        return this.touchIndex;
    }

    public final int getHash() {
        return this.hash;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final double getMajorAxis() {
        return this.majorAxis;
    }

    public final double getMinorAxis() {
        return this.minorAxis;
    }

    public final float getTouchPressure() {
        return this.touchPressure;
    }

    public final int getSourceType() {
        return this.sourceType;
    }

    public final double getSize() {
        return this.size;
    }

    public final double getTouchAreaOrientation() {
        return this.touchAreaOrientation;
    }

    @Override
    public final JSONArray toJSONArray() {
        // JSONArray.put(double) throws the checked JSONException for NaN or infinite values, so a
        // NaN majorAxis, minorAxis, size or orientation ends up in the catch; the int and long
        // puts do not throw.
        try {
            JSONArray jSONArray = new JSONArray();
            // Index 0; with the fields and constants below, the array always has 20 entries,
            // indices 0 to 19.
            jSONArray.put(this.contextID);
            jSONArray.put(this.eventID);
            jSONArray.put(this.timestamp);
            jSONArray.put(this.eventType);
            // Index 4 always holds 2, independent of any field.
            jSONArray.put(2);
            jSONArray.put(this.hash);
            jSONArray.put(this.x);
            jSONArray.put(this.y);
            jSONArray.put(this.touchIndex);
            jSONArray.put(this.majorAxis);
            jSONArray.put(this.minorAxis);
            // Indices 11 to 14 always hold -1 and index 15 always holds 0; no field feeds them,
            // but they keep touchPressure at index 16 so the layout stays fixed.
            jSONArray.put(-1);
            jSONArray.put(-1);
            jSONArray.put(-1);
            jSONArray.put(-1);
            jSONArray.put(0);
            jSONArray.put(this.touchPressure);
            jSONArray.put(this.sourceType);
            jSONArray.put(this.size);
            jSONArray.put(this.touchAreaOrientation);
            return jSONArray;
        } catch (Throwable th) {
            // The original throwable escapes unchanged, so callers see a JSONException even though
            // this method declares none.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the original object is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...) to end a
        // branch.
        throw (T) throwable;
    }
}
