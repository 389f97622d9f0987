/*
 * Stores string attributes by name in a HashMap; getAttribute and setAttribute wrap get and put,
 * so a missing key yields null and a repeated key keeps the last value.
 */
package com.dorrifen.mobile.accounts.model;

import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Attributes extends HashMap<String, String>
{
    public String getAttribute(String key)
    {
        return get(key);
    }

    @JsonAnySetter
    public void setAttribute(String key, String value)
    {
        put(key, value);
    }
}
