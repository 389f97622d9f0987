package com.evdedex.api.response.types;

/**
 * A conversation's time-to-respond type; stored by ordinal.
 */
public enum TTRType {
    NORMAL, URGENT, PRIORITIZED, CUSTOM
}
