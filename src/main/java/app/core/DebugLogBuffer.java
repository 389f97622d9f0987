/*
 * Base for classes that keep an in-memory list of time-stamped text log lines while enabled and
 * can export them as one JSON object; subclasses add lines with addEntry and export them with
 * toJsonString.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class DebugLogBuffer {
    private boolean enabled;
    private List<String> entries;

    DebugLogBuffer(boolean enabled) {
        this.entries = new ArrayList<String>();
        this.enabled = enabled;
    }

    /**
     * A disabled buffer drops entries silently; each stored entry has the form
     * "millis-tag-message", e.g. "1000-Net-ok".
     */
    protected final void addEntry(String tag, String message) {
        if (this.enabled && this.entries != null) {
            this.entries.add(String.valueOf(System.currentTimeMillis()) + "-" + tag + "-" + message);
        }
    }

    protected final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Builds {key:[entries...]} in insertion order; any exception is printed and the method
     * returns null.
     */
    protected final String toJsonString(String key) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            if (this.entries != null) {
                for (String entry : this.entries) {
                    jsonArray.put(entry);
                }
            }
            jsonObject.put(key, jsonArray);
            String json = jsonObject.toString();
            return json;
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }
}
