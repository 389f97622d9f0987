/*
 * Reads a JSON style object into fixed fields. A null object, a missing key, a value that is not a
 * colour or an unknown size each fall back to a default: false for bold and italic, null for the
 * colours, small for the size.
 */
package com.evdedex.messaging.structuredcontent.model.elements.basic;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * The "style" of a text or button: bold, italic, the background and text colours (null when not
 * given or not a colour) and the size.
 */
public final class ElementStyle {
    public enum Size {
        small,
        medium,
        large
    }

    public final boolean bold;
    public final boolean italic;
    public final Integer backgroundColor;
    public final Size size;
    public final Integer textColor;

    /**
     * The style object may be null, and every field still gets a value, so callers never need a
     * null check before building one.
     */
    public ElementStyle(JSONObject style) {
        this.bold = style != null && style.optBoolean("bold", false);
        this.italic = style != null && style.optBoolean("italic", false);
        this.backgroundColor = color(style, "background-color");
        this.textColor = color(style, "color");
        Size size = Size.small;
        if (style != null) {
            try {
                // valueOf matches the constant names exactly and is case sensitive, so "large"
                // works but "Large" or "LARGE" throws and falls back to small. A missing key gives
                // "small" through optString.
                size = Size.valueOf(style.optString("size", "small"));
            } catch (IllegalArgumentException e) {
                size = Size.small;
            }
        }
        this.size = size;
    }

    /**
     * Returns null when there is no style or the key is absent. Otherwise the text goes to
     * Color.parseColor, and text it rejects with IllegalArgumentException, such as "reddish", also
     * gives null rather than failing the whole style.
     */
    private static Integer color(JSONObject style, String key) {
        if (style == null || !style.has(key)) {
            return null;
        }
        try {
            return Color.parseColor(style.optString(key));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
