package app.core;

/**
 * The outcome of an asynchronous logon (SessionManager.logonAsync): onSuccess with the session, or
 * onFailure before the session is logged off.
 */
public interface LogonCallback<S> extends SessionCallback<S> {
}
