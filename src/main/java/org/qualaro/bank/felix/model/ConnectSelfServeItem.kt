/*
 * Immutable, serializable value holding two URL strings and an action label.
 */
package org.qualaro.bank.felix.model

import java.io.Serializable

data class ConnectSelfServeItem(val compassAppUrl: String, val compassAppChatUrl: String,
                                val actionLabel: String) : Serializable
