/*
 * Namespaces the status code enum; constants declared with a number keep it as their code.
 */
package com.dorrifen.banking.services;

public final class ResultStatus {

    public static enum ResultStatusCode {

        SUCCESS(0),
        SERVICE_ERROR(1),
        SESSION_TIMEOUT(2),
        SESSION_DEACTIVITED(3),
        INSUFFICIENT_FUNDS(100),
        MAMA_REQUIRED,
        MAMA_REJECTED,
        MAMA_NEXT_TOKEN_REQUIRED;

        int code;

        /**
         * Constants declared without a number, the three MAMA ones, get -1 here.
         */
        ResultStatusCode() {
            this.code = -1;
        }

        ResultStatusCode(int code) {
            this.code = code;
        }

    }

}
