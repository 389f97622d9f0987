/*
 * Defers a piece of work until the brand's socket is ready: process runs it at once if the brand's
 * connection reports connected, otherwise registers this object for socket-ready broadcasts. Each
 * matching broadcast unregisters the receiver before running the work.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

/**
 * Runs its work once the brand's socket is ready: at once when its connection is connected,
 * otherwise on the socket-ready broadcast for the brand.
 */
public final class ConnectionWaitTask implements BroadcastRegistrar.BroadcastListener {
    private final AgentStore agentStore;
    private final String brandId;
    private final Runnable work;
    private BroadcastRegistrar registrar;

    public ConnectionWaitTask(AgentStore agentStore, String brandId, Runnable work) {
        this.agentStore = agentStore;
        this.brandId = brandId;
        this.work = work;
    }

    public final void process() {
        BrandConnection connection = agentStore.connections.get(brandId);
        // A brand with no connection yet is treated like a disconnected one and waits.
        if (connection != null && connection.isConnected()) {
            work.run();
            return;
        }
        MessagingLog.debug("ConnectionWaitTask", "waiting for the socket of brand " + brandId, null);
        BroadcastRegistrar.Builder filter = new BroadcastRegistrar.Builder();
        filter.actions.add("BROADCAST_KEY_SOCKET_READY_ACTION");
        // The registrar built here is the one onBroadcastReceived later unregisters, so process
        // must run before any broadcast can arrive.
        registrar = new BroadcastRegistrar(filter, this, (byte) 0);
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        // Socket-ready broadcasts for other brands, or with the ready extra false, are ignored and
        // the listener stays registered.
        if (brandId.equals(intent.getStringExtra("BROADCAST_KEY_BRAND_ID"))
                && intent.getBooleanExtra("BROADCAST_KEY_SOCKET_READY_EXTRA", false)) {
            // Unregistering before running the work keeps a later socket-ready broadcast from
            // running it again.
            registrar.registered = false;
            registrar.receiver.manager.unregisterReceiver(registrar.receiver);
            work.run();
        }
    }
}
