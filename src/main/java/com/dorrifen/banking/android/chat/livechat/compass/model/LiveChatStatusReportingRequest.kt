/*
 * Request body that reports a live chat event, tied to a device, a session and a page.
 */
package com.dorrifen.banking.android.chat.livechat.compass.model

import com.dorrifen.banking.android.chat.base.domain.ChatStatusReportRequest

/**
 * eventName and the campaign, visitor and agent fields are var, so they can be reassigned after
 * construction. The four optional fields default to empty strings rather than null, but they still
 * accept null.
 */
data class LiveChatStatusReportingRequest(val clientApiVersion : String,
                                     val deviceID : String,
                                     val lpSessionId : String,
                                     var eventName: String,
                                     var campaignId : String? = "",
                                     var visitorId : String? = "",
                                     var agentId : String? = "",
                                     var agentName : String? = "",
                                     val pageName: String ) : ChatStatusReportRequest
