/*
 * Declares the two backend calls, requesting and verifying a token, each returning the raw HTTP
 * body or throwing ProxyException.
 */
package org.qualaro.bank.token.service;

import com.dorrifen.banking.services.proxy.ProxyException;

import app.core.HttpResponseBody;
import app.core.ServiceProxy;

/**
 * The spec for the token proxy.
 */
public interface TokenProxy extends ServiceProxy {

    HttpResponseBody requestToken(String deviceId, String sessionId) throws ProxyException;

    HttpResponseBody verifyToken(String deviceId, String token) throws ProxyException;
}
