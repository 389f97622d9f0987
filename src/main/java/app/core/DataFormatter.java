/*
 * Builds the text by reflection, walking from the object's runtime class up to, but not into,
 * Object, and skipping static fields.
 */
package app.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Text of a card data object: its class name and each of its fields, its superclasses' too, as
 * name=value.
 */
public final class DataFormatter {

    private DataFormatter() {
    }

    public static String format(final Object data) {
        // A null data throws NullPointerException here.
        final StringBuilder text = new StringBuilder(data.getClass().getSimpleName()).append('[');
        String separator = "";
        // Example: a Card with number=7 and a null name gives "Card[number=7,name=null]".
        for (Class<?> type = data.getClass(); type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    text.append(separator).append(field.getName()).append('=').append(field.get(data));
                } catch (IllegalAccessException e) {
                    // A field that cannot be read still appears, as name=?.
                    text.append(separator).append(field.getName()).append("=?");
                }
                separator = ",";
            }
        }
        return text.append(']').toString();
    }
}
