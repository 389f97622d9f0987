/*
 * Holds named parameter values in a Hashtable, which rejects null keys and values.
 */
package app.core;

import java.util.Hashtable;
import java.util.Map;

public final class ParameterMap {

    public Map<String, Object> values;

    public ParameterMap() {
        this.values = new Hashtable<>();
    }
}
