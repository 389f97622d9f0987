/*
 * Adds no members and differs from other session errors only by type.
 */
package com.dorrifen.banking.common.exceptions;

public class SessionTimeoutErrorProxyException extends SessionErrorProxyException {
}
