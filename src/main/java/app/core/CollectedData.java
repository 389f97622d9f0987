/*
 * Base type for collected records: each subclass turns itself into a JSON array, and clearNull
 * maps null strings to empty.
 */
package app.core;

import org.json.JSONArray;

public abstract class CollectedData {
    public abstract JSONArray toJSONArray();

    public final String clearNull(String value) {
        return value != null?value:"";
    }
}
