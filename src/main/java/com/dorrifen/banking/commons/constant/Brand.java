/*
 * Lists the four brand codes as constants, in declaration order.
 */
package com.dorrifen.banking.commons.constant;

public enum Brand {
    WBC,
    STG,
    BOM,
    BSA
}
