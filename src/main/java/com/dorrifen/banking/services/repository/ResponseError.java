package com.dorrifen.banking.services.repository;

/**
 * One error a service reported in its response: its code and message.
 */
public class ResponseError {

    private String code;

    private String message;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
