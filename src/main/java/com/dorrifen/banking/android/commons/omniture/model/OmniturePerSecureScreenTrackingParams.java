/*
 * Holds the kEvars and kProps maps of the secure-screen section; either is null when its key is
 * absent from the JSON.
 */
package com.dorrifen.banking.android.commons.omniture.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class OmniturePerSecureScreenTrackingParams
{

    @JsonProperty("kEvars")
    private Map<String, Object> evars;

    @JsonProperty("kProps")
    private Map<String, Object> props;

    public Map<String, Object> getEvars()
    {
        return evars;
    }

    public Map<String, Object> getProps()
    {
        return props;
    }
}
