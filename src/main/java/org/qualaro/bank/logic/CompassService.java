/*
 * Lists the remote service endpoints. Each constant holds a path suffix, and getUrl appends that
 * suffix to the production base URL read from the environment configuration.
 */
package org.qualaro.bank.logic;

import org.qualaro.bank.config.EnvironmentConfig;

/**
 * Compass services.
 */
public enum CompassService {
    LOGON("logon"),
    GETBALANCE("getbalance"),
    GETACCOUNTS("getaccounts"),
    REGISTER("register"),
    DEREGISTER("deregister"),
    LOGOFF("logoff"),
    GET_RECENT_ACTIVITIES("getactivities");


    private final String path;

    CompassService(String path) {
        this.path = path;
    }

    public final String getUrl() {
        return EnvironmentConfig.getURL("MM_SERVICE_PROD_URL") + path;
    }
}
