package app.core;

import com.evdedex.infra.Infra;
import com.evdedex.infra.managers.ConsumerManager;
import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * The connection's last step: signs the consumer in at the brand's idp domain (ConsumerManager.authenticate,
 * with the JWT the brand was connected with) unless it is signed in already, then opens the brand's messaging
 * socket at the url AccountsController builds from the CSDS messaging domain and the consumer's id, and
 * keeps it in SocketManager under that url, where RequestDispatcher sends the socket requests. The frames that come back go to
 * RequestDispatcher; the brand is connected while the socket is open, and its opening starts the
 * brand's session (InitAmsSessionCommand).
 */
public final class OpenSocketTask extends BrandConnectionTask {
    private final MessagingManager messagingManager;

    public OpenSocketTask(MessagingManager messagingManager) {
        this.messagingManager = messagingManager;
    }

    @Override
    public final void runTask() {
        ConsumerManager consumers = Infra.instance.getConsumerManager();
        Account account = messagingManager.brandRegistry.accounts.get(brandId);
        if (!consumers.isAuthenticated() && account != null && account.accountInfo != null) {
            // The consumer signs in first, with the JWT the conversation screen was given; the socket then opens.
            consumers.authenticate(messagingManager.brandRegistry.getAccountProperty(brandId, "idp"), brandId, account.accountInfo, new ConsumerAuthListener() {
                @Override
                public void onResult(Consumer consumer) {
                    runTask();
                }

                @Override
                public void onResultPair(Consumer previous, Consumer consumer) {
                    runTask();
                }

                @Override
                public void onFailure(AuthFailure failure) {
                    taskCallback.onTaskFailed(TaskType.OPEN_SOCKET, LpError.SOCKET, new Exception("consumer of brand " + brandId + " not signed in", failure.exception));
                }
            });
            return;
        }
        final String url = messagingManager.brandRegistry.getWebSocketUrl(brandId);
        BrandConnection connection = messagingManager.connectionsController.connections.get(brandId);
        if (url == null || connection == null) {
            taskCallback.onTaskFailed(TaskType.OPEN_SOCKET, LpError.SOCKET, new Exception("no socket url for brand " + brandId));
            return;
        }
        final SocketManager manager = SocketManager.getInstance();
        final SocketConnection socket = new SocketConnection(url);
        SocketConnection kept = manager.sockets.putIfAbsent(url, socket);
        if (kept != null) {
            // The brand's socket is open or opening already; its listener tells the brand's connection.
            if (kept.open && !connection.isConnected()) {
                connection.setConnected(true);
            }
            taskCallback.onTaskSuccess();
            return;
        }
        MessagingLog.debug("OpenSocketTask", "Opening socket of brand " + brandId, null);
        socket.connect(manager.client, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                socket.open = true;
                connection().setConnected(true);
                taskCallback.onTaskSuccess();
                startSession();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                RequestDispatcher.getInstance().onMessage(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                closed(null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                closed(t);
            }

            private void closed(Throwable t) {
                manager.sockets.remove(url, socket);
                boolean wasOpen = socket.open;
                socket.open = false;
                if (wasOpen) {
                    connection().setConnected(false);
                } else {
                    taskCallback.onTaskFailed(TaskType.OPEN_SOCKET, LpError.SOCKET, new Exception("socket of brand " + brandId + " did not open", t));
                }
            }

            /** The brand's connection now (the SDK's controllers are made anew when it is initialised again). */
            private BrandConnection connection() {
                return messagingManager.connectionsController.connections.get(brandId);
            }
        });
    }

    /**
     * The session start the opened socket runs (InitAmsSessionCommand): the service's clock, the
     * consumer, the pending messages, the app configuration, the subscription to the brand's
     * conversations, the open dialog's agent; its end is logged.
     */
    private void startSession() {
        new InitAmsSessionCommand(messagingManager, brandId, new MessagingCallback<Object, Throwable>() {
            @Override
            public void onSuccess(Object result) {
                MessagingLog.debug("OpenSocketTask", "Session of brand " + brandId + " started", null);
            }

            @Override
            public void onFailure(Throwable error) {
                MessagingLog.error("OpenSocketTask", "Session start of brand " + brandId + " failed", error);
            }
        }).execute();
    }

    @Override
    public final String getName() {
        return "OpenSocketTask";
    }
}
