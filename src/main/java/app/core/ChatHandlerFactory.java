/*
 * Resolves the ChatHandler that serves a given ChatType.
 */
package app.core;

import com.dorrifen.banking.android.chat.base.ChatType;

public interface ChatHandlerFactory {
    ChatHandler getHandler(ChatType chatType);
}
