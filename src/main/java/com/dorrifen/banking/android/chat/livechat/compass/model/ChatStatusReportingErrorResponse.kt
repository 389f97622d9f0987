/*
 * Status-report reply that carries only Compass errors; the list defaults to empty but may be
 * null.
 */
package com.dorrifen.banking.android.chat.livechat.compass.model

import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportResponse

data class ChatStatusReportingErrorResponse(
        val errors: List<CompassError>? = arrayListOf()
) : ChatStatusReportResponse
