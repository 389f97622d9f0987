/*
 * Wraps one live-chat message as the base chat layer's launch attributes.
 */
package com.dorrifen.banking.android.chat.livechat.domain

import com.dorrifen.banking.android.chat.base.domain.ChatLaunchAttributes

data class LiveChatLaunchAttributes (val liveChatMessage: LiveChatMessage): ChatLaunchAttributes
