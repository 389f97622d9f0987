package com.dorrifen.banking.android.commons.analytics.model;

import java.util.List;

/**
 * Analytics
 */
public class Analytics {

    /**
     * No field is annotated, so JSON properties bind by bean name, for example rsids or
     * lifecycleTimeout.
     */
    private String rsids;
    private String server;
    private boolean ssl;
    private boolean offlineEnabled;
    private String charset;
    /**
     * poi stays null, not empty, until it is set; readers must handle null.
     */
    private List<Object> poi = null;
    /**
     * Int fields read 0 and boolean fields read false when the input omits them.
     */
    private int lifecycleTimeout;
    private String privacyDefault;
    private int batchLimit;
    private String timezone;
    private int timezoneOffset;
    private int referrerTimeout;
    private boolean backdateSessionInfo;

    /**
     * @return The rsids
     */
    public String getRsids() {
        return rsids;
    }

    /**
     * @param rsids The rsids
     */
    public void setRsids(String rsids) {
        this.rsids = rsids;
    }

    /**
     * @return The server
     */
    public String getServer() {
        return server;
    }

    /**
     * @param server The server
     */
    public void setServer(String server) {
        this.server = server;
    }

    /**
     * @return The ssl
     */
    public boolean isSsl() {
        return ssl;
    }

    /**
     * @param ssl The ssl
     */
    public void setSsl(boolean ssl) {
        this.ssl = ssl;
    }

    /**
     * @return The offlineEnabled
     */
    public boolean isOfflineEnabled() {
        return offlineEnabled;
    }

    /**
     * @param offlineEnabled The offlineEnabled
     */
    public void setOfflineEnabled(boolean offlineEnabled) {
        this.offlineEnabled = offlineEnabled;
    }

    /**
     * @return The charset
     */
    public String getCharset() {
        return charset;
    }

    /**
     * @param charset The charset
     */
    public void setCharset(String charset) {
        this.charset = charset;
    }

    /**
     * @return The lifecycleTimeout
     */
    public int getLifecycleTimeout() {
        return lifecycleTimeout;
    }

    /**
     * @param lifecycleTimeout The lifecycleTimeout
     */
    public void setLifecycleTimeout(int lifecycleTimeout) {
        this.lifecycleTimeout = lifecycleTimeout;
    }

    /**
     * @return The privacyDefault
     */
    public String getPrivacyDefault() {
        return privacyDefault;
    }

    /**
     * @param privacyDefault The privacyDefault
     */
    public void setPrivacyDefault(String privacyDefault) {
        this.privacyDefault = privacyDefault;
    }

    /**
     * @return The batchLimit
     */
    public int getBatchLimit() {
        return batchLimit;
    }

    /**
     * @param batchLimit The batchLimit
     */
    public void setBatchLimit(int batchLimit) {
        this.batchLimit = batchLimit;
    }

    /**
     * @return The timezone
     */
    public String getTimezone() {
        return timezone;
    }

    /**
     * @param timezone The timezone
     */
    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    /**
     * @return The timezoneOffset
     */
    public int getTimezoneOffset() {
        return timezoneOffset;
    }

    /**
     * @param timezoneOffset The timezoneOffset
     */
    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    /**
     * @return The referrerTimeout
     */
    public int getReferrerTimeout() {
        return referrerTimeout;
    }

    /**
     * @param referrerTimeout The referrerTimeout
     */
    public void setReferrerTimeout(int referrerTimeout) {
        this.referrerTimeout = referrerTimeout;
    }

    /**
     * @return The backdateSessionInfo
     */
    public boolean isBackdateSessionInfo() {
        return backdateSessionInfo;
    }

    /**
     * @param backdateSessionInfo The backdateSessionInfo
     */
    public void setBackdateSessionInfo(boolean backdateSessionInfo) {
        this.backdateSessionInfo = backdateSessionInfo;
    }

    /**
     * @return The poi
     */
    public List<Object> getPoi() {
        return poi;
    }

    /**
     * @param poi The poi
     */
    public void setPoi(List<Object> poi) {
        this.poi = poi;
    }

}
