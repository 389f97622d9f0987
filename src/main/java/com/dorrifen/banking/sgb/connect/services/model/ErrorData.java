/*
 * Error entry fields filled by JSON parsing; the code stays 0 when it is not populated.
 */
package com.dorrifen.banking.sgb.connect.services.model;

public class ErrorData {

    private int code;

    private String fields;

    private String message;

    public ErrorData() {
        //For JSON parsing
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getFields() {
        return fields;
    }

}
