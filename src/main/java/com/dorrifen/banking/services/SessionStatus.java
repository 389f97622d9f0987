/*
 * Enumerates the two session states, signed in and signed out.
 */
package com.dorrifen.banking.services;

public enum SessionStatus {
    SIGNED_IN,
    SIGNED_OUT
}
