/*
 * Call regions, each carrying a country label in its public country field.
 */
package org.qualaro.bank.felix.enums;

public enum CallRegion {
    DOMESTIC("Australia"),
    OVERSEAS("Overseas"),
    UNKNOWN("Unknown");

    public final String country;

    CallRegion(String s) {
        this.country = s;
    }
}
