/*
 * Maps numeric HTTP status codes to named constants and back; forCode scans all values in order,
 * and toString prints the code before the name.
 */
package com.dorrifen.banking.commons.http;

/**
 * HTTP status codes the clients act on; any other code reads as {@link #UNKNOWN}.
 */
public enum HttpStatus {
    CONTINUE(100),
    OK(200),
    CREATED(201),
    ACCEPTED(202),
    NO_CONTENT(204),
    MOVED_PERMANENTLY(301),
    MOVED_TEMPORARILY(302),
    SEE_OTHER(303),
    NOT_MODIFIED(304),
    TEMPORARY_REDIRECT(307),
    BAD_REQUEST(400),
    UNAUTHORIZED(401),
    FORBIDDEN(403),
    NOT_FOUND(404),
    METHOD_NOT_ALLOWED(405),
    REQUEST_TIMEOUT(408),
    CONFLICT(409),
    GONE(410),
    INTERNAL_SERVER_ERROR(500),
    NOT_IMPLEMENTED(501),
    BAD_GATEWAY(502),
    SERVICE_UNAVAILABLE(503),
    GATEWAY_TIMEOUT(504),
    /**
     * Stands for any code not listed; -1 is not a real HTTP status.
     */
    UNKNOWN(-1);

    private final int code;

    HttpStatus(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static HttpStatus forCode(int code) {
        for (HttpStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }

    @Override
    public String toString() {
        // For example, NOT_FOUND prints as "404 NOT_FOUND".
        return code + " " + name();
    }
}
