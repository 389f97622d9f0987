/*
 * Holds one display's color depth, pixel width and height, and x and y dpi as immutable values,
 * and serializes them as a positional JSON array under the Display collector's static field name
 * through buildStatic.
 */
package com.meltatec.client.android.sdk.collection.collectors.hardware;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.client.android.sdk.collection.StaticCollectionItem;

import org.json.JSONArray;

public final class DisplayModel extends StaticCollectionItem {

    private final int colorDepth;
    private final int width;
    private final int height;
    private final float xdpi;
    private final float ydpi;

    /**
     * No range checks are made, so any int or float, including negatives or zero, is stored
     * exactly as given.
     */
    public DisplayModel(int colorDepth, int width, int height, float xdpi, float ydpi) {
        this.colorDepth = colorDepth;
        this.width = width;
        this.height = height;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }

    public final int getColorDepth() {
        return colorDepth;
    }

    public final int getHeight() {
        return height;
    }

    public final int getWidth() {
        return width;
    }

    public final float getXdpi() {
        return xdpi;
    }

    public final float getYdpi() {
        return ydpi;
    }

    @Override
    public final JSONArray toJSONArray() {
        // Readers rely on position, so the order must stay colorDepth, width, height, two
        // placeholders, xdpi, ydpi; for example 24, 1080, 2340, -1, -1, 401.0, 402.0.
        final JSONArray dataJSONArray = new JSONArray();

        dataJSONArray.put(colorDepth);
        dataJSONArray.put(width);
        dataJSONArray.put(height);
        // two fixed placeholder slots
        dataJSONArray.put(-1);
        dataJSONArray.put(-1);
        // The floats go in boxed as Double; a NaN or infinite dpi leaves the array unwritable.
        dataJSONArray.put(Double.valueOf(xdpi));
        dataJSONArray.put(Double.valueOf(ydpi));

        return buildStatic(CollectorID.Display.getStaticFieldName(), dataJSONArray);
    }
}
