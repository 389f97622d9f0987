/*
 * Follow-up choices carried by error constants, with NONE as the default.
 */
package org.qualaro.bank.logon.model;

public enum NextOption {
    NONE,
    FINISH,
    HOME;
}
