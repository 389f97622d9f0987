/*
 * Empty interface declaring no methods, usable as a common error type.
 */
package com.dorrifen.banking.android.logon.model;

public interface SBGError {
}
