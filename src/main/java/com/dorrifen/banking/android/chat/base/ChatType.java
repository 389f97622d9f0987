package com.dorrifen.banking.android.chat.base;

/**
 * Enum type that allows tracking of which chat is currently being used.
 */
public enum ChatType {
    /**
     * This is the only constant, so every tracked chat is LIVE_PERSON.
     */
    LIVE_PERSON
}
