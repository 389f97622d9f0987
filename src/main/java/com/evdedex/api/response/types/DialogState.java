package com.evdedex.api.response.types;

/**
 * A dialog's state. It mirrors ConversationState name for name; stored by ordinal.
 */
public enum DialogState {
    OPEN, CLOSE, LOCKED, PENDING, QUEUED;

    /**
     * Matches the name case-insensitively. A null, empty or unknown name gives null.
     */
    public static DialogState parse(String name) {
        if (name != null) {
            for (DialogState state : values()) {
                if (state.name().equalsIgnoreCase(name)) {
                    return state;
                }
            }
        }
        return null;
    }

    /**
     * The dialog state of the same name as the conversation state; null gives null.
     */
    public static DialogState parse(ConversationState conversationState) {
        return conversationState == null ? null : parse(conversationState.name());
    }
}
