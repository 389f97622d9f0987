package com.dorrifen.banking.commons.nfc.card;

/**
 * Card types enum
 */
public enum CardType {
    VISA,
    MASTER_CARD,
    AMEX
}
