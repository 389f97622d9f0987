package app.core;

/**
 * ChatSession that only holds the LiveChatInitAttributes passed in, exposed as a public final
 * field.
 */
public final class ChatSessionImpl implements ChatSession {
    public final LiveChatInitAttributes attributes;

    public ChatSessionImpl(LiveChatInitAttributes liveChatInitAttributes) {
        DebugLog.checkNotNullParameter(liveChatInitAttributes, "");
        this.attributes = liveChatInitAttributes;
    }
}
