package org.qualaro.bank.token.service;

/**
 * The listener for request token calls.
 */
public interface RequestTokenListener {

    /**
     * This will be called if there is a valid token.
     *
     * @param token The token that was retrieved.
     */
    void tokenAvailable(String token);

    /**
     * This will be called if there is no token available.
     */
    void tokenUnavailable();

    /**
     * This will be called to report any error.
     *
     * @param error The exception that was thrown.
     */
    void error(Exception error);

}
