/*
 * Phone token reply carrying a token, a phone number and a contact centre status, all read from
 * JSON and exposed only through getters.
 */
package com.dorrifen.banking.sgb.connect.services.model;

public class PlaceCallResponse extends ConnectResponse {

    private String token;

    private String phoneNumber;

    private String contactCentreStatus;

    public PlaceCallResponse() {
        //For JSON parsing
    }

    public String getContactCentreStatus() {
        return contactCentreStatus;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getToken() {
        return token;
    }
}
