/*
 * Base for result listeners that need no completion callback; onComplete is a final no-op.
 */
package app.core;

public abstract class AbstractResultListener<TRes> implements ResultListener<TRes>
{
    @Override
    public final void onComplete() {}
}
