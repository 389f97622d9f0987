/*
 * Holds the parsed analytics configuration as a plain bean: a few string settings, nested section
 * objects and two untyped lists. Jackson fills it through the fields and setters; keys with a
 * JsonProperty annotation match only the exact name given, while the rest follow default bean
 * naming from the accessors. Every field is a reference type, so each stays null unless its key is
 * present or its setter is called, and callers must null-check a section before using it. With no
 * ignoreUnknown setting, a key not listed here fails binding under Jackson's default settings.
 */
package com.dorrifen.banking.android.commons.analytics.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Configuration {
    /**
     * The annotation ties the JSON key kPlistVersion to this field even though the accessors spell
     * it KPlistVersion.
     */
    @JsonProperty("kPlistVersion")
    private String kPlistVersion;
    /**
     * Matching is exact and case-sensitive, so the capital P of PageNameSeperator must be kept in
     * the source.
     */
    @JsonProperty("PageNameSeperator")
    private String pageNameSeperator;
    private String lastModified;
    /**
     * No annotation, so this key binds through the getKDebugLogging and setKDebugLogging accessors
     * under default naming; it holds a string, not a boolean.
     */
    private String kDebugLogging;
    private MarketingCloud marketingCloud;
    /**
     * The three tracking-parameter sections use capitalized keys, and each section type offers
     * toHashMap to flatten its values into a map keyed by its dotted JSON names.
     */
    @JsonProperty("OmnitureCommonTrackingParams")
    private OmnitureCommonTrackingParams omnitureCommonTrackingParams;
    @JsonProperty("OmniturePerScreenTrackingParams")
    private OmniturePerScreenTrackingParams omniturePerScreenTrackingParams;
    @JsonProperty("OmniturePerSecureScreenTrackingParams")
    private OmniturePerSecureScreenTrackingParams omniturePerSecureScreenTrackingParams;
    /**
     * Capitalized key AccessibilityEnable binds to a nested section object.
     */
    @JsonProperty("AccessibilityEnable")
    private AccessibilityEnable accessibilityEnable;
    /**
     * Unannotated sections such as this one, marketingCloud, acquisition and analytics bind under
     * the names derived from their setters.
     */
    private AudienceManager audienceManager;
    private Acquisition acquisition;
    private Analytics analytics;
    /**
     * Untyped lists: Jackson fills them with whatever it decodes, such as maps, lists, strings or
     * numbers; an absent key leaves them null, not empty.
     */
    private List<Object> messages = null;
    private List<Object> remotes = null;

    /**
     * @return The lastModified
     */
    public String getLastModified() {
        return lastModified;
    }

    /**
     * @param lastModified The lastModified
     */
    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * @return The pageNameSeperator
     */
    public String getPageNameSeperator() {
        return pageNameSeperator;
    }

    /**
     * @param pageNameSeperator The PageNameSeperator
     */
    public void setPageNameSeperator(String pageNameSeperator) {
        this.pageNameSeperator = pageNameSeperator;
    }

    /**
     * @return The kPlistVersion
     */
    public String getKPlistVersion() {
        return kPlistVersion;
    }

    /**
     * @param kPlistVersion The kPlistVersion
     */
    public void setKPlistVersion(String kPlistVersion) {
        this.kPlistVersion = kPlistVersion;
    }

    /**
     * @return The kDebugLogging
     */
    public String getKDebugLogging() {
        return kDebugLogging;
    }

    /**
     * @param kDebugLogging The kDebugLogging
     */
    public void setKDebugLogging(String kDebugLogging) {
        this.kDebugLogging = kDebugLogging;
    }

    /**
     * @return The marketingCloud
     */
    public MarketingCloud getMarketingCloud() {
        // Returns the stored section object itself, so changes made through it are seen by every
        // other holder of this configuration.
        return marketingCloud;
    }

    /**
     * @param marketingCloud The marketingCloud
     */
    public void setMarketingCloud(MarketingCloud marketingCloud) {
        this.marketingCloud = marketingCloud;
    }

    /**
     * @return The omnitureCommonTrackingParams
     */
    public OmnitureCommonTrackingParams getOmnitureCommonTrackingParams() {
        // Null until set or bound; callers that flatten it with toHashMap must check for null
        // first.
        return omnitureCommonTrackingParams;
    }

    /**
     * @param omnitureCommonTrackingParams The omnitureCommonTrackingParams
     */
    public void setOmnitureCommonTrackingParams(OmnitureCommonTrackingParams omnitureCommonTrackingParams) {
        this.omnitureCommonTrackingParams = omnitureCommonTrackingParams;
    }

    /**
     * @return The omniturePerScreenTrackingParams
     */
    public OmniturePerScreenTrackingParams getOmniturePerScreenTrackingParams() {
        return omniturePerScreenTrackingParams;
    }

    /**
     * @param omniturePerScreenTrackingParams The OmniturePerScreenTrackingParams
     */
    public void setOmniturePerScreenTrackingParams(OmniturePerScreenTrackingParams omniturePerScreenTrackingParams) {
        this.omniturePerScreenTrackingParams = omniturePerScreenTrackingParams;
    }

    /**
     * @return The omniturePerSecureScreenTrackingParams
     */
    public OmniturePerSecureScreenTrackingParams getOmniturePerSecureScreenTrackingParams() {
        return omniturePerSecureScreenTrackingParams;
    }

    /**
     * @param omniturePerSecureScreenTrackingParams The OmniturePerSecureScreenTrackingParams
     */
    public void setOmniturePerSecureScreenTrackingParams(OmniturePerSecureScreenTrackingParams omniturePerSecureScreenTrackingParams) {
        this.omniturePerSecureScreenTrackingParams = omniturePerSecureScreenTrackingParams;
    }

    /**
     * @return The accessibilityEnable
     */
    public AccessibilityEnable getAccessibilityEnable() {
        return accessibilityEnable;
    }

    /**
     * @param accessibilityEnable The AccessibilityEnable
     */
    public void setAccessibilityEnable(AccessibilityEnable accessibilityEnable) {
        this.accessibilityEnable = accessibilityEnable;
    }

    /**
     * @return The audienceManager
     */
    public AudienceManager getAudienceManager() {
        return audienceManager;
    }

    /**
     * @param audienceManager The AudienceManager
     */
    public void setAudienceManager(AudienceManager audienceManager) {
        this.audienceManager = audienceManager;
    }

    /**
     * @return The acquisition
     */
    public Acquisition getAcquisition() {
        return acquisition;
    }

    /**
     * @param acquisition The Acquisition
     */
    public void setAcquisition(Acquisition acquisition) {
        this.acquisition = acquisition;
    }

    /**
     * @return The analytics
     */
    public Analytics getAnalytics() {
        return analytics;
    }

    /**
     * @param analytics The Analytics
     */
    public void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    /**
     * @return The messages
     */
    public List<Object> getMessages() {
        return messages;
    }

    /**
     * @param messages The messages
     */
    public void setMessages(List<Object> messages) {
        // Stores the given list as is, so later changes to that list show through getMessages.
        this.messages = messages;
    }

    /**
     * @return The remotes
     */
    public List<Object> getRemotes() {
        return remotes;
    }

    /**
     * @param remotes The remotes
     */
    public void setRemotes(List<Object> remotes) {
        // Same as setMessages: the list reference is kept, not copied.
        this.remotes = remotes;
    }
}
