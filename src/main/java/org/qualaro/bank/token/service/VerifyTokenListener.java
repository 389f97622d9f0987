package org.qualaro.bank.token.service;

/**
 * The listener for verify token calls.
 */
public interface VerifyTokenListener {

    /**
     * This will be called if the token is valid.
     *
     * @param token The token that was verified.
     */
    void tokenValid(String token);

    /**
     * This will be called if the token is invalid.
     */
    void tokenInvalid(String token);

    /**
     * This will be called to report any error.
     *
     * @param error The exception that was thrown.
     */
    void error(Exception error);

}
