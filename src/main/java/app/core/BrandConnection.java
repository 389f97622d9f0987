package app.core;

import android.os.Bundle;

import com.evdedex.infra.Infra;
import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

/**
 * One brand's link to the messaging service: whether the app wants it up (active, set by connect
 * and the foreground, cleared by the background), whether the network is there, and whether the
 * socket is open and ready. setConnected is called as the socket opens or is lost, and tells
 * the SDK's connection listener and the socket-ready broadcast's receivers.
 */
public final class BrandConnection {
    public final String brandId;
    public boolean active;
    public boolean infinite;
    public boolean networkAvailable = true;
    public boolean socketOpen;
    public boolean connected;
    public boolean ready;
    /** How long the app stays connected in the background before the socket is closed. */
    public long backgroundTimeout;
    public long ttrOffset;
    public long timeDelta;
    /** Set once the session start has looked up the agent of the brand's open dialog (GetAgentUserTask). */
    public boolean userUpdated;
    /** Set when a new conversation subscription was made for the brand. */
    public boolean dirty;

    public BrandConnection(String brandId) {
        this.brandId = brandId;
    }

    /**
     * With infinite set the connection is retried for as long as the app wants it. Runs the lookups
     * the socket needs: the service domains (CSDS), the brand's features (LPTag), the SDK configuration;
     * loads the brand's stored conversation and dialog (DatabaseLoadTask); then opens the socket.
     */
    public final void connect(boolean infinite) {
        MessagingLog.debug("BrandConnection", "connect " + brandId + " (infinite retries: " + infinite + ")", null);
        this.active = true;
        this.infinite = infinite;
        AccountsController accounts = AppController.getInstance().messagingManager.brandRegistry;
        MessagingManager messaging = AppController.getInstance().messagingManager;
        runTasks(new BrandConnectionTask[] {new CsdsTask(Infra.instance.getApplicationContext(), accounts, brandId),
                new LptagTask(accounts), new ConfigFetchTask(accounts),
                new DatabaseLoadTask(messaging.cache, messaging.conversationsManager, messaging.dialogsManager),
                new OpenSocketTask(AppController.getInstance().messagingManager)}, 0);
    }

    /**
     * Runs the tasks one after another, each once the one before succeeded; the first that fails
     * ends the run and is reported to the app's conversation listener.
     */
    private void runTasks(final BrandConnectionTask[] tasks, final int next) {
        if (next == tasks.length) {
            return;
        }
        final BrandConnectionTask task = tasks[next];
        task.brandId = brandId;
        task.taskCallback = new BrandConnectionTask.TaskCallback() {
            @Override
            public void onTaskSuccess() {
                runTasks(tasks, next + 1);
            }

            @Override
            public void onTaskFailed(TaskType type, LpError error, Exception exception) {
                MessagingLog.error("BrandConnection", task.getName() + " failed for " + brandId, exception);
                ConversationEventNotifier listener = AppController.getInstance().messagingManager.userInfoDispatcher;
                listener.onTaskResult(type, exception.getMessage());
                listener.onError(error, exception.getMessage());
            }
        };
        task.runTask();
    }

    public final void moveToBackground(long timeout) {
        MessagingLog.debug("BrandConnection", "moveToBackground " + brandId + ", timeout " + timeout, null);
        this.active = false;
        this.backgroundTimeout = timeout;
    }

    public final void moveToForeground() {
        MessagingLog.debug("BrandConnection", "moveToForeground " + brandId, null);
        this.active = true;
    }

    public final void setNetworkAvailable(boolean available) {
        this.networkAvailable = available;
        if (!available) {
            setConnected(false);
        }
    }

    public final boolean isConnected() {
        return connected;
    }

    public final void setConnected(boolean connected) {
        MessagingLog.debug("BrandConnection", brandId + (connected ? " connected" : " not connected"), null);
        this.connected = connected;
        this.socketOpen = connected;
        this.ready = connected;
        ServiceLocator.getInstance().eventManager.onConnectionChanged(brandId, connected);
        Bundle extras = new Bundle();
        extras.putString("BROADCAST_KEY_BRAND_ID", brandId);
        extras.putBoolean("BROADCAST_KEY_SOCKET_READY_EXTRA", connected);
        LocalBroadcastSender.sendBroadcastWithExtras("BROADCAST_KEY_SOCKET_READY_ACTION", extras);
    }
}
