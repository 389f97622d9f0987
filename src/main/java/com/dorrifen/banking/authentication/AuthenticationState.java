/*
 * Authentication outcomes, each carrying a fixed integer code from 1 to 14, so a state can be
 * passed as a number and turned back.
 */
package com.dorrifen.banking.authentication;

public enum  AuthenticationState {
    SUCCESS(1),
    FAILED(2),
    ERROR(3),
    SIGN_OUT(4),
    FIRST_SIGN_IN(5),
    DUPLICATE_ACTIVE_SESSION(6),
    TIMEOUT(7),
    SUSPENDED(8),
    PASSWORD_EXPIRED(9),
    TEMP_PASSWORD_EXPIRED(10),
    SERVICE_OUTAGE(11),
    TO_BE_MIGRATED(12),
    MIGRATING(13),
    MIGRATED(14);

    private int code;

    private AuthenticationState(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }

    /**
     * Scans all constants in order; forCode(6) returns DUPLICATE_ACTIVE_SESSION, while any code
     * outside 1 to 14, such as 0, throws IllegalArgumentException instead of returning null.
     */
    public static AuthenticationState forCode(int code) {
        for (AuthenticationState state : values()) {
            if (state.code == code) {
                return state;
            }
        }

        throw new IllegalArgumentException("Code not found.");
    }
}
