/*
 * Root object that Jackson builds from the tracking config JSON: each top-level key named in a
 * @JsonProperty binds to one field, nested sections become the model classes in this package, and
 * callers read them back through getters. There are no setters, so Jackson writes the private
 * fields directly; a key absent from the JSON leaves its field null, so any getter here may return
 * null.
 */
package com.dorrifen.banking.android.commons.omniture.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OmniConfig
{
    @JsonProperty("OmnitureSetup")
    private OmnitureSetup omnitureSetup;

    @JsonProperty("OmnitureCommonTrackingParams")
    private OmnitureCommonTrackingParams omnitureCommonTrackingParams;

    @JsonProperty("OmnitureCommonPerScreenParams")
    private OmnitureCommonPerScreenParams omnitureCommonPerScreenParams;

    @JsonProperty("OmniturePerScreenTrackingParams")
    private OmniturePerScreenTrackingParams omniturePerScreenTrackingParams;

    @JsonProperty("OmniturePerSecureScreenTrackingParams")
    private OmniturePerSecureScreenTrackingParams omniturePerSecureScreenTrackingParams;

    /**
     * Bound from the literal key PageNameSeperator, so the spelling must match the JSON exactly.
     */
    @JsonProperty("PageNameSeperator")
    private String pageNameSeperator;

    /**
     * Read from kPlistVersion as plain text.
     */
    @JsonProperty("kPlistVersion")
    private String plistVersion;

    @JsonProperty("AccessibilityEnable")
    private AccessibilityEnable accessibilityEnable;

    public String getPageNameSeperator()
    {
        return pageNameSeperator;
    }

    public String getPlistVersion()
    {
        return plistVersion;
    }

    public OmnitureSetup getOmnitureSetup()
    {
        return omnitureSetup;
    }

    public OmnitureCommonTrackingParams getOmnitureCommonTrackingParams()
    {
        return omnitureCommonTrackingParams;
    }

    public OmnitureCommonPerScreenParams getOmnitureCommonPerScreenParams()
    {
        return omnitureCommonPerScreenParams;
    }

    public OmniturePerScreenTrackingParams getOmniturePerScreenTrackingParams()
    {
        return omniturePerScreenTrackingParams;
    }

    public OmniturePerSecureScreenTrackingParams getOmniturePerSecureScreenTrackingParams()
    {
        return omniturePerSecureScreenTrackingParams;
    }

    public AccessibilityEnable getAccessibilityEnable()
    {
        return accessibilityEnable;
    }
}
