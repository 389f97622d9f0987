/*
 * Forwards each result and each failure unchanged to the wrapped integer callback; this class adds
 * no handling of its own.
 */
package app.core;

public final class IntegerResultCallback implements ResultCallback<Integer, Exception>
{
    private MessagingManager messagingManager;
    private ResultCallback<Integer, Exception> delegate;

    public IntegerResultCallback(MessagingManager messagingManager, ResultCallback<Integer, Exception> f)
    {
        this.messagingManager = messagingManager;
        this.delegate = f;
    }

    @Override
    public final void onResult(Integer e)
    {
        this.delegate.onResult(e);
    }

    @Override
    public final void onFailure(Exception throwable)
    {
        this.delegate.onFailure(throwable);
    }
}
