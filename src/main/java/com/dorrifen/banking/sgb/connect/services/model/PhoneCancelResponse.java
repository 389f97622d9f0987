/*
 * Phone cancel reply adding a message to the common connect response.
 */
package com.dorrifen.banking.sgb.connect.services.model;

public class PhoneCancelResponse extends ConnectResponse {

    private String message;

    public PhoneCancelResponse() {
        //For JSON parsing
    }

    public String getMessage() {
        return message;
    }
}
