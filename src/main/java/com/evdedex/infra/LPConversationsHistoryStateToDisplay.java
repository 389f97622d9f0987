package com.evdedex.infra;

/**
 * Which conversations the conversation screen lists: all, only the open one, or only closed ones.
 */
public enum LPConversationsHistoryStateToDisplay {
    ALL, OPEN, CLOSE
}
