/*
 * Adds nothing to SessionErrorProxyException, whose constructor passes an empty message string.
 */
package com.dorrifen.banking.common.exceptions;

public class MultipleSessionErrorProxyException extends SessionErrorProxyException  {
}
