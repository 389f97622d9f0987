/*
 * Request to the token service, naming an action together with the device, the launch point and
 * the session.
 */
package com.dorrifen.banking.android.chat.livechat.compass.model

import com.dorrifen.banking.android.chat.base.domain.ChatTokenRequest

/**
 * action can be reassigned after construction. clientApiVersion defaults to "01.00", and
 * launchPoint may be null.
 */
data class LiveChatTokenRequest(var action: TokenServiceAction,
                                val clientApiVersion: String = "01.00",
                                val deviceID: String,
                                val launchPoint: String?,
                                val lpSessionId: String) : ChatTokenRequest
