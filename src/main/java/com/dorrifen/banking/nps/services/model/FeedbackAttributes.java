/*
 * Serializable bean carrying a tracking ID, API version, entry-point URL and origin, each set and
 * read independently and null until set.
 */
package com.dorrifen.banking.nps.services.model;

import java.io.Serializable;

/**
 * All four fields are Strings, so the whole object goes through Java serialization as declared.
 */
public class FeedbackAttributes implements Serializable {
    private String trackId;
    private String apiVersion;
    private String entryPointURL;
    private String origin;

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getEntryPointURL() {
        return entryPointURL;
    }

    public void setEntryPointURL(String entryPointURL) {
        this.entryPointURL = entryPointURL;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }
}
