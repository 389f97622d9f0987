package com.dorrifen.banking.session.wlive.jwt.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data class representing the JWT JSON tokens
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class JWTToken(
    @JsonProperty("token_type") var tokenType: String? = null,
    @JsonProperty("id_token") var idToken: String? = null,
    @JsonProperty("token_destination") var tokenDestination: String? = null,
    @JsonProperty("access_token") var accessToken: String? = null) {

    /**
     * Provides a syntactic alternative to accessing the response token using responseToken.accessToken
     */
    fun get(): String? {
        // Returns only the access token, never the id token; null when the response carried no
        // access_token field.
        return accessToken
    }
}
