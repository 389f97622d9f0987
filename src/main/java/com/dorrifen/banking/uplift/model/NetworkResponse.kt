/*
 * Wraps a result of type T with a success flag and a code, defaulting to null, false and 0.
 */
package com.dorrifen.banking.uplift.model

data class NetworkResponse<T> (var result: T? = null,
                               var isSuccessful: Boolean = false,
                               var code: Int = 0) {
}
