/*
 * Token request outcomes, with SESSION_EXPIRED kept apart from other failures.
 */
package com.dorrifen.banking.sgb.connect.services.model;

public enum JWTTokenResult {
    SUCCESS, FAILURE, SESSION_EXPIRED
}
