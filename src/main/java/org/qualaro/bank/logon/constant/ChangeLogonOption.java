/*
 * Options for how logon credentials are changed; the biometric confirm screen passes DEFAULT when
 * resetting credentials.
 */
package org.qualaro.bank.logon.constant;

public enum ChangeLogonOption {
    NONE,
    CLEAR,
    DEFAULT
}
