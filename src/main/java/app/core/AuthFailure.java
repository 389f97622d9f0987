/*
 * Immutable record of an authentication failure: its AuthFailureReason, the causing exception and
 * a nullable Integer status code. The status code is private and appears only in toString's
 * multi-line text.
 */
package app.core;

import com.evdedex.infra.model.types.AuthFailureReason;

public final class AuthFailure {
    public final AuthFailureReason failureReason;
    public final Exception exception;
    private final Integer statusCode;

    public AuthFailure(AuthFailureReason failureReason, Exception exception, Integer statusCode) {
        this.failureReason = failureReason;
        this.exception = exception;
        this.statusCode = statusCode;
    }

    @Override
    public final String toString() {
        return "\nfailureReason: " + this.failureReason + ", \nexception: " + this.exception + ", \nstatusCode: " + this.statusCode;
    }
}
