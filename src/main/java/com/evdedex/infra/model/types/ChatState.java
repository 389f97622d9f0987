package com.evdedex.infra.model.types;

/**
 * Whether the consumer's chat screen is in front (ACTIVE) or not.
 */
public enum ChatState {
    ACTIVE, INACTIVE
}
