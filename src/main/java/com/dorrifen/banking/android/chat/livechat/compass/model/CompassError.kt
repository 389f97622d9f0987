/*
 * One error entry; Jackson binds the JSON "code" value, which may be null.
 */
package com.dorrifen.banking.android.chat.livechat.compass.model

import com.fasterxml.jackson.annotation.JsonProperty

data class CompassError(
        @JsonProperty("code") val code: String?
)
