/*
 * Declares requesting and verifying a token for a device, each returning a parsed response object
 * and signalling failure through RepositoryException.
 */
package org.qualaro.bank.token.service;

import com.dorrifen.banking.services.repository.Repository;
import com.dorrifen.banking.services.repository.RepositoryException;

import org.qualaro.bank.token.RequestTokenResponse;
import org.qualaro.bank.token.VerifyTokenResponse;

/**
 * The spec for the token repository.
 */
public interface TokenRepository extends Repository {

    RequestTokenResponse requestToken(String deviceId, String sessionId) throws RepositoryException;

    VerifyTokenResponse verifyToken(String deviceId, String token) throws RepositoryException;
}
