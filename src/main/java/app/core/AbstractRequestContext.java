package app.core;

import com.dorrifen.banking.commons.http.HttpHeaders;

/**
 * Abstract class used to provide a model for the session and headers used per request
 *
 * @param <S> type of session
 * @param <I>  type of request
 * @param <C>  type of invocation context
 */
public abstract class AbstractRequestContext<S extends Session, I extends SessionCredentials<S>, C extends RequestOptions<S>> implements Session<S, I, C> {
    /**
     * Parameterized request data
     */
    public I request;

    /**
     * Session cookies used for the request
     */
    public AntiForgeryCookies session;

    /**
     * Http headers used to send a request
     */
    private HttpHeaders headers;

    /**
     * Parameter map used as context for the request
     */
    public ParameterMap context;

    /**
     * Every context shares the single AntiForgeryCookies instance, so cookie state is common to
     * all requests. Headers and context are new for each instance.
     */
    public AbstractRequestContext() {
        this.session = AntiForgeryCookies.getInstance();
        this.headers = new HttpHeaders();
        this.context = new ParameterMap();
    }


    @Override
    public final SessionCookies cookies() {
        return this.session;
    }

    @Override
    public final HttpHeaders headers() {
        return this.headers;
    }
}
