/*
 * Serializable error entry read from JSON, with an integer code, a "message" key mapped to title
 * and a "details" key mapped to content. It has no setters, so Jackson fills the private fields
 * through their annotations.
 */
package com.dorrifen.banking.uplift.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ErrorV2 implements Serializable {
    @JsonProperty("code")
    private int code;

    @JsonProperty("message")
    private String title;

    @JsonProperty("details")
    private String content;


    public final int getCode() {
        return this.code;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getContent() {
        return this.content;
    }
}
