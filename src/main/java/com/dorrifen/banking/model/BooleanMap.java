package com.dorrifen.banking.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.HashMap;

public class BooleanMap extends HashMap<String,Boolean>
{
    /**
     * Null for keys never set.
     */
    public Boolean getBoolean(String key)
    {
        return get(key);
    }

    // Stores every JSON property of the object as a boolean flag
    @JsonAnySetter
    public void setBoolean(String key, String value)
    {
        // Boolean.valueOf gives true only for "true" in any letter case. Any other text, including
        // null, is stored as false.
        put(key, Boolean.valueOf(value));
    }
}
