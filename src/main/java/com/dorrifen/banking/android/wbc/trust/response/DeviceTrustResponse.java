/*
 * Jackson-readable holder for a single device trust level, with unknown JSON fields ignored. The
 * no-argument constructor goes through the default-argument constructor with mask 1, so trustLevel
 * starts as null. Jackson can then fill the level through setTrustLevel.
 */
package com.dorrifen.banking.android.wbc.trust.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class DeviceTrustResponse implements Serializable {
    private DeviceTrustLevel trustLevel;

    public final DeviceTrustLevel getTrustLevel() {
        return this.trustLevel;
    }

    public final void setTrustLevel(DeviceTrustLevel trustLevel) {
        this.trustLevel = trustLevel;
    }

    public DeviceTrustResponse(DeviceTrustLevel trustLevel) {
        this.trustLevel = trustLevel;
    }

    // Default-argument constructor: bit 0 of the mask replaces trustLevel with null.
    public DeviceTrustResponse(DeviceTrustLevel trustLevel, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : trustLevel);
    }

    public DeviceTrustResponse() {
        this((DeviceTrustLevel)null, 1, (DefaultConstructorMarker)null);
    }
}
