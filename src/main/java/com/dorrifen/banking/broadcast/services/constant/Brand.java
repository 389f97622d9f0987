/*
 * Defines four brands, each holding a lowercase code that BroadcastFilter looks for in a message's
 * brand string.
 */
package com.dorrifen.banking.broadcast.services.constant;

public enum Brand {
    WBC("wbc"), STG("stg"), BOM("bom"), BSA("bsa");

    final String brand;

    Brand(String brand) {
        this.brand = brand;
    }

    public final String getBrand() {
        return brand;
    }
}
