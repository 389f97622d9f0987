/*
 * Task wrapper that initializes the MessagingManager from the given context and init attributes,
 * moves the infra state machine to its initialized state, and then runs the wrapped task. Its
 * no-op callback is taken from the wrapped task.
 */
package app.core;

import android.content.Context;

import com.evdedex.infra.Infra;

final class InitBrandTask extends AbstractTask
{
    private AbstractTask delegate;
    private Context context;
    private LiveChatInitAttributes initParams;
    private MessagingManager messagingManager;

    InitBrandTask(MessagingManager messagingManager, AbstractTask f, Context context, LiveChatInitAttributes initParams)
    {
        this.messagingManager = messagingManager;
        this.delegate = f;
        this.context = context;
        this.initParams = initParams;
    }

    @Override
    public final void execute()
    {
        MessagingManager.initialize(messagingManager, context, initParams);
        // The SDK counts as initialized once its messaging is set up, before the delegate hears of it.
        Infra.instance.stateMachine.currentState = Infra.instance.stateMachine.initializedState;
        delegate.execute();
    }

    @Override
    public final CompletionCallback createNoOpCallback()
    {
        return delegate.createNoOpCallback();
    }
}
