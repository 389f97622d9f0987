/*
 * Two-value outcome flag: a handler result is either SUCCESS or ERROR.
 */
package com.dorrifen.banking.uplift.handlers;

public enum Status {
    SUCCESS, ERROR
}
