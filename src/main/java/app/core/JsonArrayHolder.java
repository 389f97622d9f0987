/*
 * Wraps a JSONArray in a mutable holder object.
 */
package app.core;

import org.json.JSONArray;

public final class JsonArrayHolder {
    public JSONArray array;

    public JsonArrayHolder(JSONArray array) {
        this.array = array;
    }
}
