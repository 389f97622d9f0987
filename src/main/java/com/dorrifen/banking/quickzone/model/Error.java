package com.dorrifen.banking.quickzone.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One error of a quick zone response: the service's error code and its message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Error implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
