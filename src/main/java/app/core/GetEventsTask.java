package app.core;

import android.text.TextUtils;

import com.evdedex.messaging.SocketTaskType;

/**
 * The session start's subscription to the brand's conversations: SubscribeExConversationsRequest
 * over the brand's socket, whose answer keeps the subscription's id for the brand; done on that
 * answer. The service then notifies the consumer's conversations, and their changes, under that id
 * (NotificationRouter).
 */
public final class GetEventsTask extends BrandTask {

    private final MessagingManager session;

    public GetEventsTask(MessagingManager session) {
        this.session = session;
    }

    @Override
    public final void perform() {
        MessagingLog.debug("GetEventsTask", "Subscribing to the conversations of brand " + brandId, null);
        // The request also names the brand by its numeric account id; a brand id that is not a
        // number (this app's are names) sends -1, as the request's other unset values.
        long accountId = TextUtils.isDigitsOnly(brandId) ? Long.parseLong(brandId) : -1;
        SocketRequest request = new SubscribeExConversationsRequest(session.connectionsController, accountId,
                brandId, session.brandRegistry.getWebSocketUrl(brandId), null);
        final GetEventsTask task = this;
        request.callbacks.add(new ResponseCallback() {
            @Override
            public final void onResponse(Object result) {
                task.taskListener.onConnected();
            }

            @Override
            public final void onFailure() {
                task.taskListener.onError(SocketTaskType.GET_EVENTS, new Exception("subscribe to conversations error"));
            }
        });
        RequestDispatcher.getInstance().dispatch(request);
    }
}
