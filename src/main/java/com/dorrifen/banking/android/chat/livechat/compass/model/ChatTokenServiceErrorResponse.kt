/*
 * Token-service reply that carries only Compass errors; the list defaults to empty but may be
 * null.
 */
package com.dorrifen.banking.android.chat.livechat.compass.model

import com.dorrifen.banking.android.chat.base.domain.ChatTokenResponse

data class ChatTokenServiceErrorResponse(
        val errors: List<CompassError>? = arrayListOf()
) : ChatTokenResponse
