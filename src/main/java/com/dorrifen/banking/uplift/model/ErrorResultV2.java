/*
 * Generic error container read from JSON that holds the "errors" array as T[], and implementing
 * BaseError lets it stand as an error result.
 */
package com.dorrifen.banking.uplift.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public final class ErrorResultV2<T> implements BaseError {

    @JsonProperty("errors")
    private T[] errors;

    public final T[] getErrors() {
        return errors;
    }

    public final void setErrors(T[] errors) {
        this.errors = errors;
    }

}
