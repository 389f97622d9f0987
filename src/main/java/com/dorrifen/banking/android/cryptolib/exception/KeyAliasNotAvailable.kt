/*
 * Exception that uses errorMessage as its message; instances with equal messages are equal.
 */
package com.dorrifen.banking.android.cryptolib.exception

data class KeyAliasNotAvailable(val errorMessage: String) : Exception(errorMessage) {
}
