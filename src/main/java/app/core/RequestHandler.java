package app.core;

import com.dorrifen.banking.session.base.SessionException;

/**
 * Interface used to handle session request using type of session object
 *
 * @param <S> session type
 * @param <C>  invocation context object which contains
 *             handling details of the request/response
 */
public interface RequestHandler<S extends Session, C extends RequestOptions<S>> {

    /**
     * Method used to handle request using session object.
     *
     * @param session session used to process the request
     */
    public void handle(S session);


    /**
     * Method used to handle request with options using session object as a reference.
     *
     * @param session           session used to process the request
     * @param invocationContext information of the request
     * @throws SessionException exception occurred during session specific handling
     */
    public void handleWithOptions(S session, C invocationContext) throws SessionException;
}
