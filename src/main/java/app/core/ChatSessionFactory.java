package app.core;

import com.dorrifen.banking.android.chat.base.ChatType;

/**
 * Creates the ChatSession for a given ChatType.
 */
public interface ChatSessionFactory {
    ChatSession createSession(ChatType chatType);
}
