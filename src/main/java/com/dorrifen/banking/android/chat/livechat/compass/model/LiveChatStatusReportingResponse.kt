/*
 * Jackson-bound reply to a status report, giving the API version, the response name, a success
 * flag and any errors.
 */
package com.dorrifen.banking.android.chat.livechat.compass.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportResponse

/**
 * Every field is nullable, so the type itself accepts a reply with missing keys. errors defaults
 * to an empty list only when a Kotlin call leaves it out.
 */
data class LiveChatStatusReportingResponse(
        @JsonProperty("apiVersion") val apiVersion: String?,
        @JsonProperty("respName") val respName: String?,
        @JsonProperty("success") val success: Boolean?,
        @JsonProperty("errors") val errors: List<CompassError>? = arrayListOf()
) : ChatStatusReportResponse
