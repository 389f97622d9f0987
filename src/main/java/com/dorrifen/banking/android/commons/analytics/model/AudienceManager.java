package com.dorrifen.banking.android.commons.analytics.model;

/**
 * Binds by bean property names; no ignoreUnknown is declared here, unlike the common tracking
 * params.
 */
public class AudienceManager {

    private String server;
    private boolean analyticsForwardingEnabled;
    /**
     * timeout reads 0 when the input omits it.
     */
    private int timeout;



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
     * @return The analyticsForwardingEnabled
     */
    public boolean isAnalyticsForwardingEnabled() {
        return analyticsForwardingEnabled;
    }

    /**
     * @param analyticsForwardingEnabled The analyticsForwardingEnabled
     */
    public void setAnalyticsForwardingEnabled(boolean analyticsForwardingEnabled) {
        this.analyticsForwardingEnabled = analyticsForwardingEnabled;
    }

    /**
     * @return The timeout
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * @param timeout The timeout
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
