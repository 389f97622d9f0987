/*
 * Carries the outcome of a certificate check as a success flag with an optional message and cause.
 * success() hands back one shared instance, while failure() and failureWithCause() build a new
 * object on each call. logIfNeeded() writes only failures to the log, and passes the cause along
 * when there is one.
 */
package app.core;

import android.util.Log;

class CertificateResult {
    /**
     * Every success() call returns this one instance, so a success always has a null message and
     * cause, and getMessage() on it returns null.
     */
    private static final CertificateResult SUCCESS = new CertificateResult(true, null, null);
    final Throwable cause;
    final boolean isSuccess;
    final String message;

    // Logs failures at debug level when that level is enabled for the tag.
    final void logIfNeeded() {
        if (!this.isSuccess && Log.isLoggable("GoogleCertificatesRslt", 3)) {
            if (this.cause != null) {
                Log.d("GoogleCertificatesRslt", getMessage(), this.cause);
            } else {
                Log.d("GoogleCertificatesRslt", getMessage());
            }
        }
    }

    CertificateResult(boolean isSuccess, String message, Throwable cause) {
        this.isSuccess = isSuccess;
        this.message = message;
        this.cause = cause;
    }

    static CertificateResult success() {
        return SUCCESS;
    }

    static CertificateResult failureWithCause(String message, Throwable cause) {
        return new CertificateResult(false, message, cause);
    }

    static CertificateResult failure(String message) {
        return new CertificateResult(false, message, null);
    }

    String getMessage() {
        return this.message;
    }
}
