/*
 * Holds the kProps object of the AccessibilityEnable config section, which Jackson binds into
 * props as an untyped map.
 */
package com.dorrifen.banking.android.commons.omniture.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class AccessibilityEnable
{
    @JsonProperty("kProps")
    private Map<String, Object> props;

    public AccessibilityEnable()
    {
    }

    public Map<String, Object> getProps()
    {
        return props;
    }
}
