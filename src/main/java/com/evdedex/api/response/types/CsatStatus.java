package com.evdedex.api.response.types;

/**
 * The status of a CSAT survey as the service sends it.
 */
public enum CsatStatus {
    FILLED, SKIPPED;

    /**
     * Matches the name case-insensitively. A null or unknown status gives null.
     */
    public static CsatStatus get(String status) {
        if (status != null) {
            for (CsatStatus value : values()) {
                if (value.name().equalsIgnoreCase(status)) {
                    return value;
                }
            }
        }
        return null;
    }
}
