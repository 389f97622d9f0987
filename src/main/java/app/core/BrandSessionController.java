/*
 * Wraps another SessionController so that brand-level messaging setup and teardown happen around
 * it. start initializes the shared MessagingManager and only then starts the wrapped controller.
 * The result callback runs a push-unregister command after the wrapped controller succeeds, and
 * retainSession decides whether the caller hears success before that command or after it. The
 * action listener tears down the connection and push receivers and posts a ShutdownEvent to every
 * brand connection. stop stops the wrapped controller first, then clears the in-memory stores,
 * three app-level preferences, the database and the cached messaging session.
 */
package app.core;

import android.content.Context;

import com.evdedex.infra.Infra;
import com.evdedex.infra.PushUnregisterType;
import com.evdedex.messaging.controller.ClientProperties;
import com.evdedex.messaging.model.AmsMessages;

import java.util.Collection;

public final class BrandSessionController extends SessionController
{
    private Context context;
    /**
     * Wrapped controller; every override forwards to it, adding the extra steps before or after.
     */
    private SessionController delegate;
    final LiveChatInitAttributes initParams;
    /**
     * Chooses when the caller's onSuccess fires. When true, it fires as soon as the wrapped
     * controller succeeds and the unregister outcome is ignored. When false, it fires only after
     * push unregistration succeeds, and an unregistration failure reaches onError instead.
     */
    final boolean retainSession;
    final PushUnregisterType unregisterType;
    final MessagingManager messagingManager;

    public BrandSessionController(MessagingManager messagingManager, Context context, LiveChatInitAttributes initParams, SessionController sessionController, boolean retainSession, PushUnregisterType unregisterType)
    {
        this.messagingManager = messagingManager;
        this.context = context;
        this.initParams = initParams;
        this.delegate = sessionController;
        this.retainSession = retainSession;
        this.unregisterType = unregisterType;
    }

    @Override
    public final void start()
    {
        // Initialization runs first so the manager's stores, registries and receivers are rebuilt
        // before the wrapped controller starts.
        MessagingManager.initialize(messagingManager, context, initParams);
        delegate.start();
    }

    @Override
    public final void setResultCallback(final ResultCallback2 resultCallback)
    {
        delegate.setResultCallback(new ResultCallback2()
        {

            @Override
            public void onSuccess()
            {
                // Example: with retainSession true, the caller gets onSuccess here and both
                // unregister callbacks below do nothing. With false, nothing is reported until
                // onResult or onFailure runs.
                if (retainSession) {
                    resultCallback.onSuccess();
                }

                MessagingManager manager = messagingManager;
                String brandId = initParams.brandId;
                String appId = initParams.appId;
                PushUnregisterType type = unregisterType;
                ResultCallback<Void, Exception> unregisterCallback = new ResultCallback<Void, Exception>()
                {

                    @Override
                    public void onResult(Void e)
                    {
                        if (!retainSession) {
                            resultCallback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(Exception throwable)
                    {
                        if (!retainSession) {
                            resultCallback.onError(throwable);
                        }
                    }

                };
                // Push unregistration is started in both modes; only the reporting of its outcome
                // depends on retainSession.
                new UnregisterPusherCommand(manager, manager.cache, brandId, appId, type, unregisterCallback, true).execute();
            }

            @Override
            public void onError(Exception e)
            {
                // A failure of the wrapped controller is forwarded as-is, and no push
                // unregistration is attempted.
                resultCallback.onError(e);
            }
        });
    }

    @Override
    public final ConnectionHolder getConnection()
    {
        return delegate.getConnection();
    }

    @Override
    public final void setActionListener(final ActionListener actionListener)
    {
        delegate.setActionListener(new ActionListener()
        {

            @Override
            public void onAction()
            {
                MessagingManager manager = messagingManager;
                ActionListener completionListener = new ActionListener()
                {

                    @Override
                    public void onAction()
                    {
                        actionListener.onAction();
                    }
                };

                // Tears down the connection broadcast receiver: it is marked unregistered, removed
                // from its broadcast manager, and the field is nulled so a later null check sees
                // it as gone.
                AgentStore agentStore = manager.connectionsController;
                if (agentStore.receiver != null) {
                    MessagingLog.debug("ConnectionsController", "Unregistering Connection Receiver", null);
                    BroadcastRegistrar connectionReceiver = agentStore.receiver;
                    connectionReceiver.registered = false;
                    BroadcastRegistrar.Receiver receiver = connectionReceiver.receiver;
                    receiver.manager.unregisterReceiver(receiver);
                    agentStore.receiver = null;
                }

                // Every brand connection is shut down before the listener is notified
                Collection<BrandConnection> connections = agentStore.connections.values();
                int size = connections.size();
                if (size > 0) {
                    // One counter is shared by all events and built from the connection count and
                    // the completion listener. Example: 3 connections give a counter of 3, and 3
                    // ShutdownEvents are posted, one to each connection's state-machine queue.
                    AgentStore.ShutdownCounter counter = new AgentStore.ShutdownCounter(size, completionListener);
                    for (BrandConnection connection : connections) {
                        ConnectionStateMachine stateMachine = connection.stateMachine;
                        ShutdownEvent event = new ShutdownEvent(counter);
                        stateMachine.eventQueue.post(event);
                    }
                } else {
                    // With no connections no ShutdownEvent would ever reach a counter, so the
                    // outer listener is called directly.
                    completionListener.onAction();
                }

                // Push receiver teardown follows the same pattern as the connection receiver
                // above.
                PushRegistrar pushRegistrar = manager.pushRegistrar;
                BroadcastRegistrar pushReceiver = pushRegistrar.receiver;
                if (pushReceiver != null) {
                    pushReceiver.registered = false;
                    BroadcastRegistrar.Receiver receiver = pushReceiver.receiver;
                    receiver.manager.unregisterReceiver(receiver);
                    pushRegistrar.receiver = null;
                }

                // These steps run in this same call right after the shutdown events are posted,
                // not after the connections finish shutting down.
                manager.amsMessages.timeoutQueue.cancelAll();
                manager.dialogsManager.release();
                manager.conversationsManager.release();
            }
        });
    }

    @Override
    public final void stop()
    {
        // The wrapped controller is stopped before any manager state is cleared.
        delegate.stop();

        messagingManager.conversationsManager.clear();
        messagingManager.dialogsManager.clear();
        AmsMessages amsMessages = messagingManager.amsMessages;
        messagingManager.cache.profiles.clear();
        messagingManager.brandRegistry.accounts.clear();
        AgentStore agentStore = messagingManager.connectionsController;
        agentStore.connectionStates.clear();
        agentStore.connections.clear();

        ClientProperties clientProperties = messagingManager.clientProperties;

        PreferenceStore.getInstance();
        // Removes the stored app id, SDK version and version-changed flag from the
        // "appLevelPreferences" store.
        PreferenceStore.remove("APP_ID_PREFERENCE_KEY", "appLevelPreferences");

        PreferenceStore.getInstance();
        PreferenceStore.remove("SDK_VERSION_PREFERENCE_KEY", "appLevelPreferences");

        PreferenceStore.getInstance();
        PreferenceStore.remove("SDK_VERSION_CHANGED_CLEAR_DATABASE_KEY", "appLevelPreferences");

        Context context4 = Infra.instance.getApplicationContext();
        // The database is cleared through the application context from Infra rather than the
        // context held by this controller.
        DatabaseCleaner.clear(context4);

        // With the session nulled, the next getMessagingSession call builds a fresh MessageMasker.
        messagingManager.messagingSession = null;
    }
}
