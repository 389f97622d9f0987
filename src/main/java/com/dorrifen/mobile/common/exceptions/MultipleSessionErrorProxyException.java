/*
 * Marker subclass of SessionErrorProxyException with no state or behaviour of its own.
 */
package com.dorrifen.mobile.common.exceptions;

public class MultipleSessionErrorProxyException extends SessionErrorProxyException {
}
