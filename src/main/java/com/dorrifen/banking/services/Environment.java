package com.dorrifen.banking.services;

/**
 * The back-end environment a session runs against. The test environments share one SIT host;
 * PROD is the production host.
 */
public enum Environment {
    UAT,
    UAT2,
    SIT,
    SIT1,
    SIT2,
    SOCT1,
    SVP,
    SYS1,
    SYS2,
    TST2,
    TST3,
    PROD;

    /** The environment of that name, or null when none has it (an unset name is ""). */
    public static Environment fromName(String name) {
        for (Environment environment : values()) {
            if (environment.name().equals(name)) {
                return environment;
            }
        }
        return null;
    }
}
