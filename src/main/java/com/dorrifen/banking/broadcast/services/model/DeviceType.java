/*
 * Builds the single "model,manufacturer" string that BroadcastFilter compares, ignoring case, with
 * each "|"-separated device type of a message.
 */
package com.dorrifen.banking.broadcast.services.model;

/**
 * Current device information.
 * <p>
 * Pattern for device type as below:
 * <p>
 * model,manufacturer
 * <p>
 * e.g. Nexus5,Google
 *
 */
public class DeviceType {
    private String deviceType;

    /**
     * The first positional argument is the model and the second is the manufacturer, joined by a
     * comma.
     */
    private static final String FORMAT = "%1$s,%2$s";
    /**
     * Build pattern
     */
    public static class Builder {
        private String model;
        private String manufacturer;

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder manufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public DeviceType build() {
            return new DeviceType(this);
        }
    }

    public DeviceType(Builder builder) {
        // Null parts become empty strings, so a builder given only the model "Nexus5" yields
        // "Nexus5,".
        deviceType = String.format(FORMAT, builder.model != null ? builder.model : "", builder.manufacturer != null ? builder.manufacturer : "");
    }

    public String getDeviceType() {
        return deviceType;
    }
}
