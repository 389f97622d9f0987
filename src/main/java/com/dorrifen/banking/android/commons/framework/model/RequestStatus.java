/*
 * Four request states: not started, loading, and the outcomes success and failed.
 */
package com.dorrifen.banking.android.commons.framework.model;

public enum RequestStatus {
    NOT_STARTED, LOADING, SUCCESS, FAILED;
}
