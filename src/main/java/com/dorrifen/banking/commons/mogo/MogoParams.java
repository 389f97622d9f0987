package com.dorrifen.banking.commons.mogo;

/**
 * An enumerator for the Mogo parameters and their indexes.
 */

public enum MogoParams {
    ACCESS_ID(0),
    REFERENCE(1);


    private int pointer;

    MogoParams(int value) {
        pointer = value;
    }

    public final int getLabel() {
        return pointer;
    }
}
