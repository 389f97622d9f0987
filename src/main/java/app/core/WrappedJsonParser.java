/*
 * Strips a responsewrapper envelope before JSON reaches the Jackson parser; the stream form first
 * reads the whole stream as text through readText, then takes the string path.
 */
package app.core;

import java.io.InputStream;

public final class WrappedJsonParser extends JacksonJsonParser {

    protected WrappedJsonParser() {
    }

    @Override
    public <O> O parse(InputStream inputStream, Class<O> klass) {
        return super.parse(unwrap(readText(inputStream)), klass);
    }

    @Override
    public <O> O parse(String json, Class<O> klass) {
        return super.parse(unwrap(json), klass);
    }

    private static String unwrap(String json) {
        if (json != null && json.length() > 0) {
            String prefix = "responsewrapper id=\"serviceresponse\"";
            String suffix = "</responsewrapper>";
            int start = json.indexOf(prefix);
            int end = json.indexOf(suffix);
            // Both markers must be found, otherwise the text passes through untouched; e.g.
            // <responsewrapper id="serviceresponse">{"a":1}</responsewrapper> yields {"a":1}.
            if (start >= 0 && end >= 0) {
                // skip the wrapper prefix and the closing '>' of its start tag
                final String content = json.substring(start + 37, end).trim();
                json = content;
            }
        }
        return json;
    }
}
