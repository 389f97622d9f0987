package org.qualaro.bank.felix.enums;

/**
 * Contact Centre Open/Close Status.
 */
public enum ContactCentreStatus {
    OPEN,
    CLOSED,
    /**
     * Code that switches on this status needs a branch for UNKNOWN as well as OPEN and CLOSED.
     */
    UNKNOWN
}
