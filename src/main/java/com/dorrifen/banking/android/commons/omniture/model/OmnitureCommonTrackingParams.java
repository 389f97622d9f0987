/*
 * Binds the common tracking section of the config: fixed strings such as brand, platform, server
 * and channel, the names of the evars and props those values are reported under, and free-form
 * maps for props, evars, hierarchy and experience. Jackson fills each private field from the
 * k-prefixed key in its annotation and leaves absent keys null. Getters hand out the stored maps
 * themselves, so changes made by a caller show up for every later reader of this object.
 */
package com.dorrifen.banking.android.commons.omniture.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class OmnitureCommonTrackingParams
{

    @JsonProperty("kBrand")
    private String brand;

    @JsonProperty("kPlatform")
    private String platform;

    /**
     * Values are whatever Jackson builds for untyped JSON: strings, numbers, booleans, nested maps
     * or lists.
     */
    @JsonProperty("kProps")
    private Map<String,Object> props;

    @JsonProperty("kOmnitureVersion")
    private String omnitureVersion;

    @JsonProperty("kAppName")
    private String appName;

    @JsonProperty("kServer")
    private String server;

    @JsonProperty("kChannel")
    private String channel;

    /**
     * Typed to String values, unlike the Object-valued maps in this class.
     */
    @JsonProperty("kExperience")
    private Map<String, String> experience;

    @JsonProperty("kPlatformEvar")
    private String platformEvar;

    @JsonProperty("kBrandEvar")
    private String brandEvar;

    /**
     * Matched literally against kEperienceEvar; changing the key spelling stops the field from
     * binding to existing config.
     */
    @JsonProperty("kEperienceEvar")
    private String eperienceEvar;

    @JsonProperty("kTimeEvar")
    private String timeEvar;

    @JsonProperty("kTrackingVersionProp")
    private String trackingVersionProp;

    @JsonProperty("kPlistVersionProp")
    private String plistVersionProp;

    @JsonProperty("kAppVersionEvar")
    private String appVersionEvar;

    @JsonProperty("kConnectionEvar")
    private String connectionEvar;

    /**
     * Kept as an untyped map, so any nested structure under kHierarchy is left for callers to
     * interpret.
     */
    @JsonProperty("kHierarchy")
    private Map<String, Object> hierarchy;

    @JsonProperty("kVisitorID")
    private String visitorID;

    @JsonProperty("kGlobalEvents")
    private String globalEvents;

    @JsonProperty("kEvars")
    private Map<String, Object> evars;

    public Map<String, Object> getEvars()
    {
        return evars;
    }

    public Map<String, Object> getProps()
    {
        return props;
    }

    public Map<String, Object> getHierarchy()
    {
        return hierarchy;
    }

    public String getBrand()
    {
        return brand;
    }

    public String getAppName()
    {
        return appName;
    }

    public String getPlatform()
    {
        return platform;
    }

    public Map<String, String> getExperience()
    {
        return experience;
    }

    public String getServer()
    {
        return server;
    }

    public String getVisitorID()
    {
        return visitorID;
    }

    public String getOmnitureVersion()
    {
        return omnitureVersion;
    }

    public String getChannel()
    {
        return channel;
    }

    public String getPlatformEvar()
    {
        return platformEvar;
    }

    public String getBrandEvar()
    {
        return brandEvar;
    }

    public String getEperienceEvar()
    {
        return eperienceEvar;
    }

    public String getTimeEvar()
    {
        return timeEvar;
    }

    public String getTrackingVersionProp()
    {
        return trackingVersionProp;
    }

    public String getPlistVersionProp()
    {
        return plistVersionProp;
    }

    public String getAppVersionEvar()
    {
        return appVersionEvar;
    }

    public String getConnectionEvar()
    {
        return connectionEvar;
    }

    public String getGlobalEvents()
    {
        return globalEvents;
    }
}
