/*
 * Writes string-valued JSON fields into a public StringBuilder that starts with '{'; addField
 * never writes a closing brace.
 */
package app.core;

public class JsonBuilder {

    public StringBuilder buffer = new StringBuilder("{");

    public final JsonBuilder addField(String name, String value) {
        char lastChar = (buffer.charAt(buffer.length() - 1));
        // The first field after '{' gets no comma and each later one does, e.g. two calls give
        // {"a":"1","b":"2" so far.
        if (('{' != lastChar) && ('[' != lastChar)) {
            buffer.append(',');
        }
        buffer.append('"').append(escape(String.valueOf(name))).append('"');
        buffer.append(':');
        // A null value is written as an empty string, while a null name becomes "null" through
        // String.valueOf.
        if (value == null) value = "";
        buffer.append('"').append(escape(value)).append('"');
        return this;
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    // Remaining control characters become six-character escapes, e.g. 0x01 becomes
                    // backslash, u, 0, 0, 0, 1.
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.toString();
    }
}
