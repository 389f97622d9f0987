/*
 * Turns a network broadcast into an available or lost flag and sets it on every brand connection
 * held in the agent store.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Hands the network broadcasts (CONNECTION_CONNECTED / CONNECTION_DISCONNECTED, sent by
 * InternetConnectionService) to every brand connection.
 */
public final class ConnectionReceiverCallback implements BroadcastRegistrar.BroadcastListener {
    private final AgentStore agentStore;

    public ConnectionReceiverCallback(AgentStore agentStore) {
        this.agentStore = agentStore;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        // Any action other than CONNECTION_CONNECTED counts as lost, so CONNECTION_DISCONNECTED
        // sets false.
        boolean available = "CONNECTION_CONNECTED".equals(intent.getAction());
        MessagingLog.debug("ConnectionsController", "Network " + (available ? "available" : "lost"), null);
        // All connections get the same flag; with no connections nothing happens.
        for (BrandConnection connection : agentStore.connections.values()) {
            connection.setNetworkAvailable(available);
        }
    }
}
