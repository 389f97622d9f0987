/*
 * Asks the server for its clock over the brand's socket as one connection step. It builds a
 * GetClockRequest and attaches a callback that reports connected on any response, or a GET_CLOCK
 * error on failure. It then hands the request to the shared RequestDispatcher.
 */
package app.core;

import com.evdedex.messaging.SocketTaskType;

public final class GetClockTask extends BrandTask {

    private final MessagingManager session;

    public GetClockTask(MessagingManager session) {
        this.session = session;
    }

    @Override
    public final void perform() {
        MessagingLog.debug("GetClockTask", "Running get clock task...", null);

        // The brand's socket url and the brand id are passed separately; both come from this task's
        // brandId.
        SocketRequest request = new GetClockRequest(session.connectionsController, session.brandRegistry.getWebSocketUrl(this.brandId), this.brandId);
        final GetClockTask task = this;
        ResponseCallback listener = new ResponseCallback() {
            @Override
            public final void onResponse(Object result) {
                ClockResponse.Data response = (ClockResponse.Data) result;

                // Completion depends only on a response arriving, not on what the response
                // contains.
                task.taskListener.onConnected();
            }

            @Override
            public final void onFailure() {
                task.taskListener.onError(SocketTaskType.GET_CLOCK, new Exception("get clock error"));
            }
        };
        // The callback is attached before the request is dispatched, so it is in place when the
        // response is handled.
        request.callbacks.add(listener);
        RequestDispatcher.getInstance().dispatch(request);
    }
}
