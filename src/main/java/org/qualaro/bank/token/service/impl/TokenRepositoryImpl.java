/*
 * Turns proxy responses into parsed token responses. Each method asks the TokenProxy for the raw
 * body, parses its stream with the default JSON parser into RequestTokenResponse or
 * VerifyTokenResponse, and closes the body in a finally block. Any I/O, proxy or parse failure is
 * rethrown as RepositoryException.
 */
package org.qualaro.bank.token.service.impl;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.json.JsonParserException;
import com.dorrifen.banking.services.proxy.ProxyException;
import com.dorrifen.banking.services.repository.RepositoryException;

import java.io.IOException;

import app.core.DefaultParserConfig;
import app.core.Parser;
import app.core.ResponseBody;
import app.core.StreamUtils;

import org.qualaro.bank.token.RequestTokenResponse;
import org.qualaro.bank.token.VerifyTokenResponse;
import org.qualaro.bank.token.service.TokenProxy;
import org.qualaro.bank.token.service.TokenRepository;

/**
 * This class is the repository layer between the {@link org.qualaro.bank.token.service.TokenProxy} and
 * the {@link org.qualaro.bank.token.service.TokenService}.
 * It calls the proxy to get the JSON response and then parses it into a {@link RequestTokenResponse} object
 */
public class TokenRepositoryImpl implements TokenRepository {

    private TokenProxy proxy;

    /**
     * Default constructor for the repository.
     */
    @SuppressWarnings("unused")
    public TokenRepositoryImpl() {

        // Uses the TokenProxy registered with CommonsRegistry, with a new TokenProxyImpl as the
        // fallback; Java builds that fallback before lookup runs, even when a proxy is registered.
        this(CommonsRegistry.INSTANCE.lookup(TokenProxy.class, new TokenProxyImpl()));
    }

    /**
     * Constructor with injected proxy class.
     *
     * @param proxy The proxy class to inject.
     */
    public TokenRepositoryImpl(TokenProxy proxy) {

        // Rejecting null here means the two repository methods need no null check on the proxy.
        if (proxy == null) {
            throw new IllegalArgumentException("Proxy must not be null");
        }

        this.proxy = proxy;
    }

    @Override
    public RequestTokenResponse requestToken(String deviceId, String sessionId) throws RepositoryException {


        ResponseBody response = null;
        Parser parser = new DefaultParserConfig().getParser();

        try {

            response = proxy.requestToken(deviceId, sessionId);


            return parser.parse(response.openStream(), RequestTokenResponse.class);

        } catch (IOException | ProxyException | JsonParserException e) {

            throw new RepositoryException(e);

        } finally {
            // Runs only after parse has returned or failed, so the stream is read before the body
            // is closed; if the proxy call threw, response is still null here.
            StreamUtils.closeQuietly(response);
        }
    }

    @Override
    public VerifyTokenResponse verifyToken(String deviceId, String token) throws RepositoryException {


        ResponseBody response = null;
        Parser parser = new DefaultParserConfig().getParser();

        try {

            response = proxy.verifyToken(deviceId, token);


            return parser.parse(response.openStream(), VerifyTokenResponse.class);

        } catch (IOException | ProxyException | JsonParserException e) {

            throw new RepositoryException(e);

        } finally {
            StreamUtils.closeQuietly(response);
        }
    }
}
