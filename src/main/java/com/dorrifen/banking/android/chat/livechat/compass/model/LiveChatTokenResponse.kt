/*
 * Holds the token service's JSON reply, binding each field to its explicit JSON property name, and
 * exposes it as the shared ChatTokenResponse type so base chat code can handle it.
 */
package com.dorrifen.banking.android.chat.livechat.compass.model

import com.fasterxml.jackson.annotation.JsonProperty
import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse

/**
 * Every field is nullable, so a reply without a token can still be represented; callers must
 * handle null as well as empty lists.
 */
internal data class LiveChatTokenResponse(@JsonProperty("apiVersion")
                                 val apiVersion: String?,
                                 @JsonProperty("jwtToken")
                                 val jwtToken: String?,
                                 @JsonProperty("respName")
                                 val respName: String?,
                                 @JsonProperty("issuer")
                                 val issuer: String?,
                                 @JsonProperty("consumerId")
                                 val consumerId: String?,
                                 @JsonProperty("entryPoints")
                                 val entryPoints: ArrayList<String>? = arrayListOf(),
                                 @JsonProperty("errors")
                                 val errors: List<CompassError>? = arrayListOf()) : ChatTokenResponse
