/*
 * Holds two constant tables for an SDK's HTTP calls: ApiMethods pairs each remote endpoint's
 * numeric id with its path and HTTP verb, and InternalMessages pairs numeric result codes with
 * readable text.
 */
package com.rsa.mobilesdk.sdk.api;

public final class ApiConstants {

    public enum ApiMethods {
        GET_NONCE(1, "/getNonce", "POST"),
        VALIDATE_SAFETYNET_RESPONSE(2, "/validateSafetyNetResponse", "POST"),
        /**
         * Sentinel with code -1 and a null path and verb, so callers reading its name or type must
         * handle null.
         */
        INVALID(-1, null, null);


        private int methodCode;
        private String methodName;
        private String methodType;

        ApiMethods(int methodCode, String methodName, String methodType) {
            this.methodCode = methodCode;
            this.methodName = methodName;
            this.methodType = methodType;
        }

        public final int getMethodCode() {
            return methodCode;
        }

        public final String getMethodName() {
            return methodName;
        }

        public final String getMethodType() {
            return methodType;
        }
    }


    /**
     * SUCCESS reuses the HTTP 200 value, while the failure entries sit in the 1000 range.
     */
    public enum InternalMessages {
        SUCCESS(200, "Success"),
        GENERIC_ERROR_MESSAGE(1000, "Something went wrong while processing your request"),
        STATUS_NOT_AVAILABLE(1001, "Status is not available"),
        INVALID_JSON(1001, "Invalid JSON"),
        NONCE_NOT_AVAILABLE(1002, "Nonce is not available is JSON response");


        private int code;
        private String message;

        InternalMessages(int code, String message) {
            this.code = code;
            this.message = message;

        }

        public final int getCode() {
            return code;
        }

        public final String getMessage() {
            return message;
        }
    }

}
