/*
 * Generic envelope around a result's content, with status, version, request time and a list of
 * errors, each read and written through getters and setters.
 */
package com.dorrifen.banking.services.repository;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RepositoryResult<C> {

    private Calendar requestDateTime;

    private String status;

    private String version;

    private List<ResponseError> errors;

    private C content;

    /**
     * Leaves errors null, unlike the no-argument constructor, so code that reads errors from a
     * result made here must allow for null.
     */
    public RepositoryResult(final C content) {
        this.content = content;
    }
    public RepositoryResult() {
        this.errors = new ArrayList<>();
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(final String version) {
        this.version = version;
    }

    /**
     * Both accessors are bound to the JSON property errors, so Jackson reads and writes the list
     * under that name.
     */
    @JsonProperty("errors")
    public List<ResponseError> getErrors() {
        return this.errors;
    }

    @JsonProperty("errors")
    public void setErrors(final List<ResponseError> pErrors) {
        this.errors = pErrors;
    }

    public C getContent() {
        return this.content;
    }

    /**
     * Protected, so content set at construction can be replaced only from subclasses or this
     * package.
     */
    protected void setContent(final C pContent) {
        this.content = pContent;
    }

    public Calendar getRequestDateTime() {
        return requestDateTime;
    }

    public void setRequestDateTime(final Calendar requestDateTime) {
        this.requestDateTime = requestDateTime;
    }
}
