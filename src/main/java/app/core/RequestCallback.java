package app.core;

/**
 * Provides callback methods for a particular request and response.
 *
 * @param <S> session type
 * @param <I>  request model
 */
public interface RequestCallback<S extends Session, I extends SessionCredentials<S>> {
    void onRequest(S aSession);

    /**
     * Receives the session together with the request model.
     */
    void onResponse(S aSession, I aRequest);
}
