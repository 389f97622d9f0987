package app.core;

/**
 * Builds an open JSON object. The closing brace is never appended here.
 */
public class JsonBuilder {

    public StringBuilder buffer = new StringBuilder("{");

    public final JsonBuilder addField(String name, String value) {
        // No comma right after '{' or '['.
        char lastChar = (buffer.charAt(buffer.length() - 1));
        if (('{' != lastChar) && ('[' != lastChar)) {
            buffer.append(',');
        }
        buffer.append('"').append(name).append('"');
        buffer.append(':');
        // Null is written as "".
        if (value == null) value = "";
        buffer.append('"').append(value).append('"');
        return this;
    }
}
