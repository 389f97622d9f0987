/*
 * Declares the contract for checking Android device safety through SafetyNet: results arrive
 * asynchronously through SafetyResults listeners, and a nested enum lists the outcome codes and
 * messages an implementation can report.
 */
package com.rsa.mobilesdk.sdk.verifyapps;

import app.core.SafetyResults;

public interface IVerifyApps {


    // Fetch VerifyApps status
    void fetchVerifyAppsStatus(SafetyResults.SuccessListener<SafetyResults.BooleanResult> enableVerifyAppsListener);


    // Fetch SafetyNet Attestation
    void fetchAttestation(SafetyResults.SuccessListener<SafetyResults.ListResult> listener);


    void start();

    // Let go of the SafetyNet client and drop pending listeners
    void stop();

    /**
     * Each outcome carries a success flag, a code string and a text; only SUCCESS has a true flag,
     * so callers can test getStatus() instead of comparing codes.
     */
    enum VerifyAppsMessages {

        SUCCESS(true, "RSA-200", "Success"),
        SAFETY_NET_CLIENT_ERROR(false, "RSA-300", "SafetyNet client instance is null"),
        SAFETY_NET_DEPENDENCY_MISSING(false, "RSA-302", "Missing required SafetyNet dependency"),
        GENERAL_ERROR_VERIFY_APPS(false, "RSA-500", "Failed to get valid response from SafetyNet Verify apps API"),
        GENERAL_ERROR(false, "RSA-301", "Something went wrong while processing");


        private boolean status;
        private String code;
        private String message;

        private VerifyAppsMessages(boolean status, String code, String message) {
            this.status = status;
            this.code = code;
            this.message = message;
        }

        public final boolean getStatus() {
            return status;
        }

        public final String getCode() {
            return code;
        }

        public final String getMessage() {
            return message;
        }

    }
}
