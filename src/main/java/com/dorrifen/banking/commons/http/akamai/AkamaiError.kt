/*
 * Holds four nullable, mutable error fields; the constructor has no defaults, so each one must be
 * passed.
 */
package com.dorrifen.banking.commons.http.akamai

import java.io.Serializable

data class AkamaiError(
    var wbcErrorMessage: String?,
    var wbcErrorDesc: String?,
    var wbcErrorId: String?,
    var wbcErrorClient: String?): Serializable
