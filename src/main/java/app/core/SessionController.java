/*
 * Abstract session with start and stop, an ErrorCallback2 getter, and setters for the action
 * listener and result callback.
 */
package app.core;

public abstract class SessionController {
    public abstract void start();

    public abstract void stop();

    public abstract ErrorCallback2 getConnection();

    public abstract void setActionListener(ActionListener onAction);

    public abstract void setResultCallback(ResultCallback4 resultCallback);
}
