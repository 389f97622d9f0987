/*
 * Live-chat message read from JSON, ignoring unknown fields; every property has a default, so one
 * built from defaults alone gets treatment CHATNEWMESSAGE, is not dismissible and has no actions.
 */
package com.dorrifen.banking.android.chat.livechat.domain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.dorrifen.banking.android.chat.base.domain.ChatMessage

@JsonIgnoreProperties(ignoreUnknown = true)
data class LiveChatMessage(val code     : String?       = null,
                           val message  : String?       = null,
                           val treatment: Treatment?    = Treatment.CHATNEWMESSAGE,
                           val dismissible: Boolean?    = false,
                           val actions  : List<Action>? = arrayListOf(),
                           val token    : String?       = null,
                           val messageType: String?       = null) : ChatMessage
