package org.qualaro.bank.token;

/**
 * One entry of a compass response's "errors" list: the service's error code and its message.
 */
public class ErrorMessage {

    private String code;
    private String message;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ErrorMessage[code=" + this.code + ",message=" + this.message + "]";
    }
}
