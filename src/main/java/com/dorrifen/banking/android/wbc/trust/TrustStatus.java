/*
 * Three-state device trust result: unknown, untrusted or trusted.
 */
package com.dorrifen.banking.android.wbc.trust;

public enum TrustStatus {
    UNKNOWN,
    UNTRUSTED,
    TRUSTED
}
