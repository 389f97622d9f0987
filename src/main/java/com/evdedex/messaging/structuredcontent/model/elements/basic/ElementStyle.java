package com.evdedex.messaging.structuredcontent.model.elements.basic;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * The "style" of a text or button: a bold, b italic, c the background colour and j the text
 * colour (null when not given or not a colour), g the size.
 */
public final class ElementStyle {
    public enum Size {
        small,
        medium,
        large
    }

    public final boolean a;
    public final boolean b;
    public final Integer c;
    public final Size g;
    public final Integer j;

    public ElementStyle(JSONObject style) {
        this.a = style != null && style.optBoolean("bold", false);
        this.b = style != null && style.optBoolean("italic", false);
        this.c = color(style, "background-color");
        this.j = color(style, "color");
        Size size = Size.small;
        if (style != null) {
            try {
                size = Size.valueOf(style.optString("size", "small"));
            } catch (IllegalArgumentException e) {
                size = Size.small;
            }
        }
        this.g = size;
    }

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
