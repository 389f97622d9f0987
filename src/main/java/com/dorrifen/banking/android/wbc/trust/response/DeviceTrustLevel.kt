/*
 * Carries an optional device trust range and hash, each null by default, as a serializable value.
 */
package com.dorrifen.banking.android.wbc.trust.response

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

/**
 * Jackson skips unknown JSON fields here instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class DeviceTrustLevel(
    val trustRange: DeviceTrustRange? = null,
    val trustHash: String? = null): Serializable
