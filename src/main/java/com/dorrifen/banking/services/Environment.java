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

    /** The environment of that name, any case; null for a name that is none of them. */
    public static Environment fromName(String name) {
        for (Environment environment : values()) {
            if (environment.name().equalsIgnoreCase(name)) {
                return environment;
            }
        }
        return null;
    }
}
