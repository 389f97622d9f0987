/*
 * Plain enum of five mode constants with no fields or methods.
 */
package com.dorrifen.banking.android.logon.util;

public enum SSIMode {

    REGISTER_FP,
    REGISTER_PIN_PASSWORD,
    DE_REGISTER,
    FETCH_PIN_PASSWORD,
    RECYCLE

}
