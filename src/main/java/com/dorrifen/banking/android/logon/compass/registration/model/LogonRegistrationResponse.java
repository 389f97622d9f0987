package com.dorrifen.banking.android.logon.compass.registration.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer to a quick logon registration: the quick logon token for this device and the customer's
 * first name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogonRegistrationResponse extends LogonResponse {

    private String token;
    private String customerFirstName;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCustomerFirstName() {
        return customerFirstName;
    }

    public void setCustomerFirstName(String customerFirstName) {
        this.customerFirstName = customerFirstName;
    }
}
