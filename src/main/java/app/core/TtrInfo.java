/*
 * Reads a ttr type and value from JSON, defaulting to empty and -1.
 */
package app.core;

import org.json.JSONObject;

public final class TtrInfo {
    public int value;
    public String ttrType;

    public TtrInfo(JSONObject json) {
        this.ttrType = json.optString("ttrType");
        this.value = json.optInt("value", -1);
    }
}
