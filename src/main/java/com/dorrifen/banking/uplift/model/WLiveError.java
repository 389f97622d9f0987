/*
 * Serializable error entry read from JSON, with a string code, a "message" key mapped to title and
 * a "details" key mapped to content. It has getters only, so Jackson sets the private fields
 * through their annotations, and unknown keys are ignored.
 */
package com.dorrifen.banking.uplift.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class WLiveError implements Serializable{
    @JsonProperty("code")
    private String code;

    @JsonProperty("message")
    private String title;

    @JsonProperty("details")
    private String content;

    public final String getCode() {
        return this.code;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getContent() {
        return this.content;
    }
}
