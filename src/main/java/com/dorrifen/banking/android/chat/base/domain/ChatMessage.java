package com.dorrifen.banking.android.chat.base.domain;

import java.io.Serializable;

/**
 * Interface for a chat message.
 */
public interface ChatMessage extends Serializable {
}
