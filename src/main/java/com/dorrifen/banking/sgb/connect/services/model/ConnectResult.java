/*
 * Outcome categories that the callback and contact-options responses reduce their replies to.
 */
package com.dorrifen.banking.sgb.connect.services.model;

public enum ConnectResult {
    SUCCESS, UNAUTHORIZED, FAILURE
}
