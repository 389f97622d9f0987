package com.evdedex.api.response.types;

/**
 * A conversation's state as the messaging service names it. Stored by ordinal, so the order is
 * fixed.
 */
public enum ConversationState {
    OPEN, CLOSE, LOCKED, PENDING, QUEUED;

    /**
     * Matches the name case-insensitively. A null, empty or unknown name gives null.
     */
    public static ConversationState parse(String name) {
        if (name != null) {
            for (ConversationState state : values()) {
                if (state.name().equalsIgnoreCase(name)) {
                    return state;
                }
            }
        }
        return null;
    }
}
