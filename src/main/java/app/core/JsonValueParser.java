package app.core;

import android.util.JsonReader;

import java.io.IOException;

/**
 * Reads one value from a JSON stream, scaling lengths by the given factor.
 */
public interface JsonValueParser {

    Object parse(JsonReader reader, float scale) throws IOException;
}
