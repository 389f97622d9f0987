/*
 * Marker subclass of SessionErrorProxyException adding no state or behaviour.
 */
package com.dorrifen.mobile.common.exceptions;

public class SessionTimeoutErrorProxyException extends SessionErrorProxyException {
}
