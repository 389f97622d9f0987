/*
 * Holds the common tracking values from the configuration and turns them into a flat key-value
 * map. Jackson binds each field by its dotted JSON key and skips keys it does not know; toHashMap
 * then writes the same keys back out, with the experience section reduced to its getMobile value
 * and the page view count boxed as an Integer. The map mirrors the JSON naming, not the Java field
 * names, so renaming a key means changing both its annotation and the matching put in toHashMap.
 */
package com.dorrifen.banking.android.commons.analytics.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * Keys in the source that match no field are skipped instead of failing the whole parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OmnitureCommonTrackingParams {

    /**
     * The keys contain dots, which default bean naming can never produce, so every field needs an
     * explicit annotation.
     */
    @JsonProperty("dd.brand")
    private String ddBrand;
    @JsonProperty("dd.appName")
    private String ddAppName;
    @JsonProperty("dd.platform")
    private String ddPlatform;
    @JsonProperty("dd.site")
    private String ddSite;
    /**
     * A nested object rather than a string; only its mobile value reaches the flattened map.
     */
    @JsonProperty("dd.experience")
    private DdExperience ddExperience;
    @JsonProperty("dd.channel")
    private String ddChannel;
    @JsonProperty("dd.server")
    private String ddServer;
    @JsonProperty("dd.visitorID")
    private String ddVisitorID;
    @JsonProperty("dd.analyticsVersion")
    private String ddAnalyticsVersion;
    @JsonProperty("dd.connxType")
    private String ddConnxType;
    @JsonProperty("dd.dayTime")
    private String ddDayTime;
    @JsonProperty("dd.pageAudit")
    private String ddPageAudit;
    @JsonProperty("dd.siteVersion")
    private String ddSiteVersion;
    @JsonProperty("dd.pageStatus")
    private String ddPageStatus;
    @JsonProperty("dd.lang")
    private String ddLang;
    /**
     * The field name ends in Id while the JSON key ends in ID; the annotation bridges the two.
     */
    @JsonProperty("dd.deviceID")
    private String ddDeviceId;
    /**
     * Primitive int, so a missing key leaves 0 rather than null, and the map always carries a
     * number for this key.
     */
    @JsonProperty("ev_pageviews")
    private int evPageviews;


    /**
     * @return The ddBrand
     */
    public String getDdBrand() {
        return ddBrand;
    }

    /**
     * @param ddBrand The ddBrand
     */
    public void setDdBrand(String ddBrand) {
        this.ddBrand = ddBrand;
    }

    /**
     * @return The ddAppName
     */
    public String getDdAppName() {
        return ddAppName;
    }

    /**
     * @param ddAppName The ddAppName
     */
    public void setDdAppName(String ddAppName) {
        this.ddAppName = ddAppName;
    }

    /**
     * @return The ddPlatform
     */
    public String getDdPlatform() {
        return ddPlatform;
    }

    /**
     * @param ddPlatform The ddPlatform
     */
    public void setDdPlatform(String ddPlatform) {
        this.ddPlatform = ddPlatform;
    }

    /**
     * @return The ddSite
     */
    public String getDdSite() {
        return ddSite;
    }

    /**
     * @param ddSite The ddSite
     */
    public void setDdSite(String ddSite) {
        this.ddSite = ddSite;
    }

    /**
     * @return The experience
     */
    public DdExperience getDdExperience() {
        // Returns the whole section object; toHashMap reads only its mobile value.
        return ddExperience;
    }

    /**
     * @param ddExperience The dd.experience
     */
    public void setDdExperience(DdExperience ddExperience) {
        this.ddExperience = ddExperience;
    }

    /**
     * @return The ddChannel
     */
    public String getDdChannel() {
        return ddChannel;
    }

    /**
     * @param ddChannel The ddChannel
     */
    public void setDdChannel(String ddChannel) {
        this.ddChannel = ddChannel;
    }

    /**
     * @return The ddServer
     */
    public String getDdServer() {
        return ddServer;
    }

    /**
     * @param ddServer The ddServer
     */
    public void setDdServer(String ddServer) {
        this.ddServer = ddServer;
    }

    /**
     * @return The ddVisitorID
     */
    public String getDdVisitorID() {
        return ddVisitorID;
    }

    /**
     * @param ddVisitorID The ddVisitorID
     */
    public void setDdVisitorID(String ddVisitorID) {
        this.ddVisitorID = ddVisitorID;
    }

    /**
     * @return The ddAnalyticsVersion
     */
    public String getDdAnalyticsVersion() {
        return ddAnalyticsVersion;
    }

    /**
     * @param ddAnalyticsVersion The ddAnalyticsVersion
     */
    public void setDdAnalyticsVersion(String ddAnalyticsVersion) {
        this.ddAnalyticsVersion = ddAnalyticsVersion;
    }

    /**
     * @return The ddConnxType
     */
    public String getDdConnxType() {
        return ddConnxType;
    }

    /**
     * @param ddConnxType The ddConnxType
     */
    public void setDdConnxType(String ddConnxType) {
        this.ddConnxType = ddConnxType;
    }

    /**
     * @return The ddDayTime
     */
    public String getDdDayTime() {
        return ddDayTime;
    }

    /**
     * @param ddDayTime The ddDayTime
     */
    public void setDdDayTime(String ddDayTime) {
        this.ddDayTime = ddDayTime;
    }

    /**
     * @return The ddPageAudit
     */
    public String getDdPageAudit() {
        return ddPageAudit;
    }

    /**
     * @param ddPageAudit The ddPageAudit
     */
    public void setDdPageAudit(String ddPageAudit) {
        this.ddPageAudit = ddPageAudit;
    }

    /**
     * @return The ddSiteVersion
     */
    public String getDdSiteVersion() {
        return ddSiteVersion;
    }

    /**
     * @param ddSiteVersion The ddSiteVersion
     */
    public void setDdSiteVersion(String ddSiteVersion) {
        this.ddSiteVersion = ddSiteVersion;
    }

    /**
     * @return The ddPageStatus
     */
    public String getDdPageStatus() {
        return ddPageStatus;
    }

    /**
     * @param ddPageStatus The ddPageStatus
     */
    public void setDdPageStatus(String ddPageStatus) {
        this.ddPageStatus = ddPageStatus;
    }

    /**
     * @return The ddLang
     */
    public String getDdLang() {
        return ddLang;
    }

    /**
     * @param ddLang The ddLang
     */
    public void setDdLang(String ddLang) {
        this.ddLang = ddLang;
    }

    /**
     * @return The evPageviews
     */
    public int getEvPageviews() {
        return evPageviews;
    }

    /**
     * @param evPageviews The evPageviews
     */
    public void setEvPageviews(int evPageviews) {
        this.evPageviews = evPageviews;
    }

    /**
     * @param ddDeviceId The ddDeviceId
     */
    public void setDdDeviceId(String ddDeviceId){
        this.ddDeviceId = ddDeviceId;
    }

    public String getDdDeviceId() {
        return ddDeviceId;
    }


    /**
     * Builds a new HashMap on each call with seventeen entries, one per field, so a caller can
     * change the map without affecting this object.
     */
    public Map<String, Object> toHashMap() {

        // HashMap accepts null values, so an unset string field appears as a key mapped to null
        // instead of being left out.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("dd.brand", this.getDdBrand());
        map.put("dd.appName", this.getDdAppName());
        map.put("dd.platform", this.getDdPlatform());
        map.put("dd.site", this.getDdSite());
        // Requires ddExperience to be set: the nested object's getMobile result is stored, so a
        // null section throws a NullPointerException here. For example, a source without
        // dd.experience binds fine but fails at this line.
        map.put("dd.experience", this.getDdExperience().getMobile());
        map.put("dd.channel", this.getDdChannel());
        map.put("dd.server", this.getDdServer());
        map.put("dd.visitorID", this.getDdVisitorID());
        map.put("dd.analyticsVersion", this.getDdAnalyticsVersion());
        map.put("dd.connxType", this.getDdConnxType());
        map.put("dd.dayTime", this.getDdDayTime());
        map.put("dd.pageAudit", this.getDdPageAudit());
        map.put("dd.siteVersion", this.getDdSiteVersion());
        map.put("dd.pageStatus", this.getDdPageStatus());
        map.put("dd.lang", this.getDdLang());
        // Autoboxed to Integer; a count of 0 is still written, since an int field cannot be
        // absent.
        map.put("ev_pageviews", this.getEvPageviews());
        // Written last, but HashMap iteration order does not follow insertion order, so consumers
        // must look entries up by key.
        map.put("dd.deviceID", this.getDdDeviceId());
        return map;
    }
}
