/*
 * A labelled link attached to a chat message; unknown JSON fields are skipped.
 */
package com.dorrifen.banking.android.chat.livechat.domain

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.Serializable

@JsonIgnoreProperties(ignoreUnknown = true)
data class Action(
    val label: String? = null,
    val link: String? = null,
    val accessibilityLabel: String? = null
) : Serializable
