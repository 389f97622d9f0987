package com.evdedex.infra.configuration;

/**
 * Configuration options to choose the environment that will be used.
 */
public class LptagEnvironment{

    /**
     * Defaults to PRODUCTION unless a caller assigns another Env.
     */
    public Env environment = Env.PRODUCTION;

    public enum Env{
        PRODUCTION,
        ALPHA,
        QA
    }
}
