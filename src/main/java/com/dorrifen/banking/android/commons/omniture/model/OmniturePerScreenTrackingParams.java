/*
 * Wraps the kProps map of the per-screen tracking section; Jackson fills it and leaves it null if
 * the key is absent.
 */
package com.dorrifen.banking.android.commons.omniture.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class OmniturePerScreenTrackingParams
{
    @JsonProperty("kProps")
    private Map<String, Object> props;

    public Map<String, Object> getProps()
    {
        return props;
    }

    public OmniturePerScreenTrackingParams()
    {
    }
}
