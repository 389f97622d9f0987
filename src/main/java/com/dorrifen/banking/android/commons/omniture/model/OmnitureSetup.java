/*
 * Binds the setup section of the config: reporting suite, tracking server and currency as text,
 * plus three flags.
 */
package com.dorrifen.banking.android.commons.omniture.model;

import com.fasterxml.jackson.annotation.JsonProperty;

public class OmnitureSetup
{
    @JsonProperty("kReportingSuiteID")
    private String reportingSuiteID;

    @JsonProperty("kTrackingServer")
    private String trackingServer;

    /**
     * The flags use Boolean rather than boolean, so a missing key yields null and unboxing it in a
     * condition throws NullPointerException.
     */
    @JsonProperty("kDebugLogging")
    private Boolean debugLogging;

    @JsonProperty("kOfflineTracking")
    private Boolean offlineTracking;

    /**
     * Bound from kSSLEnabled and read through getsSLEnabled, whose name follows the field.
     */
    @JsonProperty("kSSLEnabled")
    private Boolean sSLEnabled;

    @JsonProperty("kCurrency")
    private String currency;

    public String getCurrency()
    {
        return currency;
    }

    public Boolean getOfflineTracking()
    {
        return offlineTracking;
    }

    public String getTrackingServer()
    {
        return trackingServer;
    }

    public Boolean getDebugLogging()
    {
        return debugLogging;
    }

    public String getReportingSuiteID()
    {
        return reportingSuiteID;
    }

    public Boolean getsSLEnabled()
    {
        return sSLEnabled;
    }
}
