/*
 * Steps of a logon flow, with separate success and error outcomes for fingerprint.
 */
package org.qualaro.bank.logon.constant;

public enum LogonStep {
    CANCEL,
    SECURITY_NUMBER,
    INTERNET_PASSWORD,
    FINGERPRINT_SUCCESS,
    FINGERPRINT_ERROR
}
