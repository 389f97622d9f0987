package app.core;

import com.evdedex.messaging.SocketTaskType;

/**
 * Subscribes the consumer, over the brand's socket, to the events of the brand's conversations
 * (SubscribeExConversationsRequest, which records the subscription's id); done when the service
 * answers. The brand id is the service's numeric account id.
 */
public final class GetEventsTask extends BrandTask {
    private final MessagingManager session;

    public GetEventsTask(MessagingManager session) {
        this.session = session;
    }

    @Override
    public final void perform() {
        Logger2.debug("GetEventsTask", "Subscribing to the conversations of brand " + brandId, null);
        final GetEventsTask task = this;
        AsyncRequest2 request = new SubscribeExConversationsRequest(session.connectionsController, Long.parseLong(brandId),
                brandId, session.brandRegistry.getWebSocketUrl(brandId), null);
        request.callbacks.add(new ResponseCallback() {
            @Override
            public void onResponse(Object result) {
                task.taskListener.onConnected();
            }

            @Override
            public void onFailure() {
                task.taskListener.onError(SocketTaskType.GET_EVENTS, new Exception("subscribe to conversations error"));
            }
        });
        RequestDispatcher.getInstance().dispatch(request);
    }
}
