package org.qualaro.bank.token.service;

import java.util.concurrent.Future;

import app.core.ServiceHandle;

import org.qualaro.bank.token.RequestTokenResponse;
import org.qualaro.bank.token.VerifyTokenResponse;

/**
 * The service wrapper for calling the repository to retrieve or verify a token.
 * Results are reported to the caller through listener callbacks.
 */
public interface TokenService extends ServiceHandle {


    /**
     * Returns at once; the outcome goes to the listener, and the Future yields null if the
     * listener was gone or the call failed.
     */
    Future<RequestTokenResponse> requestToken(String deviceId, String sessionId, RequestTokenListener listener);

    Future<VerifyTokenResponse> verifyToken(String deviceId, String token, VerifyTokenListener listener);
}
