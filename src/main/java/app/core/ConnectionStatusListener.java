/*
 * Maps each connection broadcast action to one status bar state: socket ready, connecting or
 * socket open, no network, or server error; other actions leave the bar unchanged.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

import com.evdedex.infra.messaging_ui.fragment.ConnectionStatusController;

/**
 * Hands the connection broadcasts the conversation screen listens to on to its status bar.
 */
public final class ConnectionStatusListener implements BroadcastRegistrar.BroadcastListener {
    private final ConnectionStatusController statusView;

    public ConnectionStatusListener(ConnectionStatusController statusView) {
        this.statusView = statusView;
    }

    @Override
    public final void onBroadcastReceived(Context context, Intent intent) {
        String action = intent.getAction();
        if ("BROADCAST_KEY_SOCKET_READY_ACTION".equals(action)) {
            // A socket-ready broadcast whose extra is false or missing shows not connected, as
            // while connecting.
            if (intent.getBooleanExtra("BROADCAST_KEY_SOCKET_READY_EXTRA", false)) {
                statusView.showConnected();
            } else {
                statusView.showNotConnected(true);
            }
        } else if ("BROADCAST_START_CONNECTING".equals(action) || "BROADCAST_SOCKET_OPEN_ACTION".equals(action)) {
            statusView.showNotConnected(true);
        } else if ("CONNECTION_DISCONNECTED".equals(action)) {
            statusView.showNoNetwork();
        } else if ("BROADCAST_CONNECTING_TO_SERVER_ERROR".equals(action)) {
            statusView.showConnectionError();
        }
    }
}
