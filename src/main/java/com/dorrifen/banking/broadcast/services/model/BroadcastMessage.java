/*
 * Holds one broadcast entry read by Jackson from snake_case JSON keys and exposed only through
 * getters. BroadcastFilter skips an entry unless it is enabled, has type "broadcast_message" and a
 * non-empty body. It then tests the targeting fields against the device and returns the first
 * entry that passes.
 */
package com.dorrifen.banking.broadcast.services.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Broadcast message entry of the broadcast configuration.
 *
 */
public class BroadcastMessage {

    @JsonProperty("key")
    private String key;

    /**
     * A primitive that stays false when the JSON omits it, so an entry is active unless explicitly
     * disabled.
     */
    @JsonProperty("disabled")
    private boolean disabled;

    @JsonProperty("type")
    private String type;

    /**
     * Matched by substring, ignoring case, against the brand code. A null, empty or "*" value
     * matches every brand.
     */
    @JsonProperty("brands")
    private String brands;

    @JsonProperty("platforms")
    private String platforms;

    /**
     * Version bounds are inclusive. A null, empty or "*" bound is skipped, while an unparsable one
     * rejects the message.
     */
    @JsonProperty("os_version_min")
    private String osVersionMin;

    @JsonProperty("os_version_max")
    private String osVersionMax;

    @JsonProperty("app_version_min")
    private String appVersionMin;

    @JsonProperty("app_version_max")
    private String appVersionMax;

    /**
     * Entries are separated by "|", and each is compared whole, ignoring case, to the device's
     * "model,manufacturer" string.
     */
    @JsonProperty("device_types")
    private String deviceTypes;

    @JsonProperty("message_body")
    private String messageBody;

    @JsonProperty("message_title")
    private String messageTitle;

    @JsonProperty("message_link")
    private String messageLink;

    public String getKey() {
        return key;
    }

    public String getType() {
        return type;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public String getBrands() {
        return brands;
    }

    public String getPlatforms() {
        return platforms;
    }

    public String getOsVersionMin() {
        return osVersionMin;
    }

    public String getOsVersionMax() {
        return osVersionMax;
    }

    public String getAppVersionMin() {
        return appVersionMin;
    }

    public String getAppVersionMax() {
        return appVersionMax;
    }

    public String getDeviceTypes() {
        return deviceTypes;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public String getMessageTitle() {
        return messageTitle;
    }

    public String getMessageLink() {
        return messageLink;
    }
}
