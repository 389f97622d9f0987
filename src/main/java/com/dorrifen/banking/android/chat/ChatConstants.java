package com.dorrifen.banking.android.chat;

public final class ChatConstants {

    static {
        new ChatConstants();
    }

    /**
     * The private constructor stops the class from being instantiated outside itself.
     */
    private ChatConstants() {
    }

    public enum ChatIconState {
        /**
         * This Chat icon state represents Chat inactive
         */
        CHAT_INACTIVE_STATE,
        /**
         * This Chat icon state represents Chat active
         */
        CHAT_ACTIVE_STATE,
        /**
         * This Chat icon state represents Chat active with unread messages
         */
        CHAT_ACTIVE_UNREAD_MESSAGES_STATE,
    }
}
