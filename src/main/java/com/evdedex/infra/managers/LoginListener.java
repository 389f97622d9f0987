package com.evdedex.infra.managers;

import java.util.List;

import app.core.AuthFailure;
import app.core.AuthenticationParams;
import app.core.Consumer;
import app.core.DebugLog;
import app.core.LocalBroadcastSender;
import app.core.ConsumerAuthListener;
import kotlin.Unit;

/**
 * Login result callback that updates the ConsumerManager; a signed-in consumer is broadcast as
 * BROADCAST_KEY_AUTH_COMPLETED_ACTION.
 */
public final class LoginListener implements ConsumerAuthListener {
    /**
     * The manager whose state this listener updates; the other fields are kept as given at
     * construction.
     */
    private ConsumerManager manager;
    private ConsumerAuthListener delegate;
    private String accountId;
    private AuthenticationParams params;
    private String consumerId;
    private List scopes;
    private String originalConsumerId;
    public LoginListener(ConsumerManager manager, ConsumerAuthListener delegate, String accountId, AuthenticationParams params, String consumerId, List scopes, String originalConsumerId) {
        this.manager = manager;
        this.delegate = delegate;
        this.accountId = accountId;
        this.params = params;
        this.consumerId = consumerId;
        this.scopes = scopes;
        this.originalConsumerId = originalConsumerId;
    }

    @Override
    public final void onResult(Consumer pendingConsumer) {
        DebugLog.checkParam(pendingConsumer, "");
        // Locks this listener, not the manager. The manager lock is taken inside swapConsumer and
        // succeedLogin.
        synchronized (this) {

            // A stored session with a consumer id that differs from the new consumer is swapped;
            // otherwise the login simply succeeds.

            if (ConsumerManager.sessionOf(manager) != null
                    && ConsumerManager.sessionOf(manager).consumerId != null
                    && ConsumerManager.sessionOf(manager).consumerId.length() != 0
                    && !DebugLog.areEqual(ConsumerManager.sessionOf(manager), pendingConsumer)) {

                // Pending callbacks get onResultPair with the old and new consumer instead of
                // onResult.
                ConsumerManager.swapConsumer(manager, pendingConsumer);
            } else {

                ConsumerManager.succeedLogin(manager, pendingConsumer);
            }
            Unit unit = Unit.INSTANCE;
        }
        // The conversation screen waits for the signed-in consumer to load its messages.
        LocalBroadcastSender.sendBroadcast("BROADCAST_KEY_AUTH_COMPLETED_ACTION");
    }

    @Override
    public final void onFailure(AuthFailure error) {
        DebugLog.checkParam(error, "");
        // Not synchronized on this listener; failLogin locks the manager itself.
        ConsumerManager.failLogin(manager, error);
    }

    @Override
    public final void onResultPair(Consumer a, Consumer b) {
        DebugLog.checkParam(a, "");
        DebugLog.checkParam(b, "");
    }


}
