package org.qualaro.bank.meltatec;

/**
 * Context values. MeltaTec.changeContext takes a String, not this type.
 */
public enum MeltaTecContext {
    LOGIN_PAGE,
    APP_LANDING_PAGE;
}
