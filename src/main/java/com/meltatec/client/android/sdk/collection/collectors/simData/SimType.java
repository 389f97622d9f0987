package com.meltatec.client.android.sdk.collection.collectors.simData;

/** The device's SIM set-up: how many SIM slots are filled and how many are active. */
public enum SimType {
    NO_SIM(0),
    SINGLE_SIM_INACTIVE(1),
    SINGLE_SIM_ACTIVE(2),
    MULTI_SIM_INACTIVE(3),
    MULTI_SIM_SINGLE_ACTIVE(4),
    MULTI_SIM_DOUBLE_ACTIVE(5),
    MULTI_SIM_ALL_ACTIVE(6),
    MULTI_SIM_NOT_SUPPORTED(7);

    private final int value;

    SimType(int value) {
        this.value = value;
    }

    /** The number sent for this set-up. */
    public final int getValue() {
        return value;
    }
}
