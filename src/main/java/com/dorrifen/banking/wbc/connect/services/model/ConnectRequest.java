/*
 * Serializable request bean carrying a correlation id, device id, call intent, overseas flag and
 * brand through plain getters and setters; every field is null until set.
 */
package com.dorrifen.banking.wbc.connect.services.model;

import java.io.Serializable;

public class ConnectRequest implements Serializable {

    private String correlationId;
    private String deviceId;
    private String callIntent;
    /**
     * Held as a String rather than a boolean, so callers pass and compare text values.
     */
    private String isOverseas;
    private String brand;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCorrelationId() {
        return correlationId;
    }

    public void setCorrelationId(String correlationId) {
        this.correlationId = correlationId;
    }

    public String getCallIntent() {
        return callIntent;
    }

    public void setCallIntent(String callIntent) {
        this.callIntent = callIntent;
    }

    public String getIsOverseas() {
        return isOverseas;
    }

    public void setIsOverseas(String isOverseas) {
        this.isOverseas = isOverseas;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
