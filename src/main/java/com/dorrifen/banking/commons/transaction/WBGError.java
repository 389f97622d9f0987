package com.dorrifen.banking.commons.transaction;

/**
 * One entry of a service response's "errors" list: the service's error code and its message.
 */
public class WBGError {

    private String code;
    private String message;

    public WBGError() {
    }

    public WBGError(String code, String message) {
        this.code = code;
        this.message = message;
    }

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

    @Override
    public String toString() {
        return "WBGError[code=" + code + ",message=" + message + "]";
    }
}
