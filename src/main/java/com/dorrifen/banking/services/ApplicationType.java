/*
 * Enumerates the two application types, HYBRID and NATIVE, carrying no data.
 */
package com.dorrifen.banking.services;

public enum ApplicationType {
    HYBRID,
    NATIVE
}
