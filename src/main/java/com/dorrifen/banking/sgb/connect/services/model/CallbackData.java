/*
 * Callback response entry adding a request id to the inherited error code, fields and message.
 */
package com.dorrifen.banking.sgb.connect.services.model;

public class CallbackData extends ErrorData {

    private int requestId;

    public CallbackData() {
        //for JSON parsing
    }

    public int getRequestId() {
        return requestId;
    }
}
