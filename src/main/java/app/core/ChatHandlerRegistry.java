/*
 * ChatHandlerFactory backed by a map from ChatType name to handler. The map is filled once in the
 * constructor with a LiveChatHandler built from the Application. A lookup for any type not put in
 * the map fails with ChatHandlerNotFoundException.
 */
package app.core;

import android.app.Application;

import com.dorrifen.banking.android.chat.base.ChatType;
import com.dorrifen.banking.android.chat.base.exception.ChatHandlerNotFoundException;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ChatHandlerRegistry implements ChatHandlerFactory {
    private final Application application;
    /**
     * Keys are the enum constant's name(), so getHandler must look up with the same key form.
     */
    private final Map<String, ChatHandler> handlers = new LinkedHashMap<>();

    public ChatHandlerRegistry(Application application) {
        DebugLog.checkNotNullParameter(application, "");
        this.application = application;
        // Only one handler is registered; the containsKey guard keeps an existing entry from being
        // replaced.
        LiveChatHandler liveChatHandler = new LiveChatHandler(this.application);
        ChatType chatType = ChatType.LIVE_PERSON;
        if (!this.handlers.containsKey(chatType.name())) {
            Map<String, ChatHandler> map = this.handlers;
            String name = chatType.name();
            map.put(name, liveChatHandler);
        }
    }

    @Override
    public final ChatHandler getHandler(ChatType chatType) {
        DebugLog.checkNotNullParameter(chatType, "");
        ChatHandler chatHandler = (ChatHandler) this.handlers.get(chatType.name());
        if (chatHandler != null) {
            return chatHandler;
        }
        // An unregistered type raises ChatHandlerNotFoundException even though the method has no
        // throws clause.
        throw sneakyThrow(new ChatHandlerNotFoundException("Requested ChatHandler --> " + chatType.name() + " was not found."));
    }

    // Rethrows the exception without it having to be declared by the interface method
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
