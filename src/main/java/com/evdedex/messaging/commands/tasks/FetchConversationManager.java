package com.evdedex.messaging.commands.tasks;

/**
 * Fetches conversations and their messages from the messaging history services.
 */
public class FetchConversationManager {
    /** Which history service a conversation's data came from. */
    public enum DATA_SOURCE {
        UMS, INCA
    }
}
