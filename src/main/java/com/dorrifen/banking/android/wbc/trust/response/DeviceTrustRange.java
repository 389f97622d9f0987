/*
 * Serializable device trust range of three levels; Jackson maps it from the constant names HIGH,
 * MEDIUM and LOW.
 */
package com.dorrifen.banking.android.wbc.trust.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public enum DeviceTrustRange implements Serializable {
    HIGH,
    MEDIUM,
    LOW
}
