/*
 * Runs token request and verify calls off the caller's thread and reports each outcome to a
 * listener. Each service method wraps the repository, the arguments and the listener in a Callable
 * and submits it to the parallel executor, returning its Future. The Callable holds the listener
 * weakly: if it has been collected before the task runs, the repository is not called and the
 * Future yields null.
 */
package org.qualaro.bank.token.service.impl;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.services.repository.RepositoryException;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.qualaro.bank.token.RequestTokenResponse;
import org.qualaro.bank.token.TasksProvider;
import org.qualaro.bank.token.VerifyTokenResponse;
import org.qualaro.bank.token.service.DefaultTasksProvider;
import org.qualaro.bank.token.service.RequestTokenListener;
import org.qualaro.bank.token.service.TokenRepository;
import org.qualaro.bank.token.service.TokenService;
import org.qualaro.bank.token.service.VerifyTokenListener;

/**
 * This is the service wrapper for {@link org.qualaro.bank.token.service.TokenRepository}.
 * The repository calls are run on the parallel executor and the results are reported to the
 * given {@link org.qualaro.bank.token.service.RequestTokenListener} or
 * {@link org.qualaro.bank.token.service.VerifyTokenListener}.
 */
public class TokenServiceImpl implements TokenService {

    private TokenRepository repository;
    private TasksProvider tasks;

    /**
     * Default constructor.
     */
    @SuppressWarnings("unused")
    public TokenServiceImpl() {

        // Uses the TokenRepository registered with CommonsRegistry, falling back to a new
        // TokenRepositoryImpl, which Java builds before lookup runs even when one is registered.
        this(CommonsRegistry.INSTANCE.lookup(TokenRepository.class, new TokenRepositoryImpl()));
    }

    /**
     * Constructor with injected repository.
     *
     * @param repository The repository to inject.
     */
    public TokenServiceImpl(TokenRepository repository) {

        if (repository == null) {
            throw new IllegalArgumentException("Repository must not be null");
        }

        this.repository = repository;

        // The tasks provider is always the default one; no constructor takes a different provider.
        this.tasks = new DefaultTasksProvider();
    }

    @Override
    public Future<RequestTokenResponse> requestToken(String deviceId, String sessionId,
                                                     RequestTokenListener context) {

        RequestTokenCallable task = new RequestTokenCallable(this.repository, deviceId, sessionId, context);

        // The Future yields the parsed response, or null when the listener was gone or the
        // repository failed; listener callbacks run on the executor thread, not the caller's.
        return this.tasks.callParallel(task);
    }

    @Override
    public Future<VerifyTokenResponse> verifyToken(String deviceId, String token,
                                                   VerifyTokenListener context) {

        VerifyTokenCallable task = new VerifyTokenCallable(this.repository, deviceId, token, context);

        return this.tasks.callParallel(task);
    }

    /**
     * Simple class to separate request token calls from the service.
     */
    static class RequestTokenCallable implements Callable<RequestTokenResponse> {

        private TokenRepository repository;
        private String deviceId;
        private String sessionId;
        /**
         * A weak reference means a pending task does not keep the listener reachable; if it is
         * collected, there is no callback and no network call.
         */
        private WeakReference<RequestTokenListener> listenerReference;

        public RequestTokenCallable(TokenRepository repository, String deviceId, String sessionId,
                                    RequestTokenListener context) {

            this.repository = repository;
            this.deviceId = deviceId;
            this.sessionId = sessionId;
            this.listenerReference = new WeakReference<>(context);
        }

        @Override
        public RequestTokenResponse call() {

            // Reading it once into a local strong reference keeps the listener reachable for the
            // rest of the call.
            RequestTokenListener listener = this.listenerReference.get();


            if (listener != null) {
                try {

                    RequestTokenResponse response = this.repository.requestToken(this.deviceId, this.sessionId);

                    // A response without a token gives tokenUnavailable, not error; only a
                    // RepositoryException reaches error.
                    if (response.hasToken()) {

                        listener.tokenAvailable(response.getToken());
                    } else {
                        listener.tokenUnavailable();
                    }

                    return response;

                } catch (RepositoryException e) {
                    listener.error(e);
                } finally {
                    // Clearing after the callback means a second call() on the same object finds
                    // no listener and returns null without contacting the repository.
                    this.listenerReference.clear();
                }
            }

            return null;
        }


    }

    /**
     * A simple class to hold a call to the {@link org.qualaro.bank.token.service.TokenRepository#verifyToken(String, String)} method.
     */
    static class VerifyTokenCallable implements Callable<VerifyTokenResponse> {

        private TokenRepository repository;
        private String deviceId;
        private String token;
        private WeakReference<VerifyTokenListener> listenerReference;

        public VerifyTokenCallable(TokenRepository repository, String deviceId, String token,
                                   VerifyTokenListener context) {

            this.repository = repository;
            this.deviceId = deviceId;
            this.token = token;
            this.listenerReference = new WeakReference<>(context);
        }

        @Override
        public VerifyTokenResponse call() {

            VerifyTokenListener listener = this.listenerReference.get();


            if (listener != null) {
                try {

                    VerifyTokenResponse response = this.repository.verifyToken(this.deviceId, this.token);

                    // isSuccess picks the callback, and both tokenValid and tokenInvalid get the
                    // token that was sent, not one read from the response.
                    if (response.isSuccess()) {

                        listener.tokenValid(this.token);
                    } else {
                        listener.tokenInvalid(this.token);
                    }

                    return response;

                } catch (RepositoryException e) {
                    // After error is reported the Future yields null rather than throwing.
                    listener.error(e);
                } finally {
                    this.listenerReference.clear();
                }
            }

            return null;
        }


    }


}
