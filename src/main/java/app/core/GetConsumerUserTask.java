/*
 * Makes sure a consumer id exists for the brand before the connection continues. If an id is
 * already cached, it reports connected at once. Otherwise it sends a consumer GetUserRequest, and
 * on the response it waits for a consumer id broadcast that names this brand.
 * ConsumerBroadcastReceiver passes each broadcast to the callback's handleBroadcast, which
 * unregisters the registrar and finishes the task.
 */
package app.core;

import android.content.Intent;
import android.text.TextUtils;

import com.evdedex.api.response.model.UserProfile;
import com.evdedex.messaging.SocketTaskType;

public final class GetConsumerUserTask extends BrandTask {

    private final MessagingManager session;

    public GetConsumerUserTask(MessagingManager session) {
        this.session = session;
    }

    @Override
    public final void perform() {
        // A null or empty cached id means the id still has to be fetched.
        if (!TextUtils.isEmpty(session.cache.getConsumerId(this.brandId))) {
            taskListener.onConnected();
        }
        else {
            SocketRequest request = new GetUserRequest(session, this.brandId, UserProfile.UserType.CONSUMER);
            final GetConsumerUserTask task = this;
            ResponseCallback listener = new ConsumerIdCallback() {
                private BroadcastRegistrar registrar;

                @Override
                public final void onResponse(Object result) {
                    GetUserProfileRequest.UserProfileResponse response = (GetUserProfileRequest.UserProfileResponse) result;

                    BroadcastRegistrar.Builder filter = new BroadcastRegistrar.Builder();
                    filter.actions.add("BROADCAST_CONSUMER_ID_ACTION");
                    ConsumerBroadcastReceiver receiver = new ConsumerBroadcastReceiver(this);
                    // The response alone does not finish the task: the registrar listens for
                    // BROADCAST_CONSUMER_ID_ACTION, and only a matching broadcast calls
                    // onConnected.
                    this.registrar = new BroadcastRegistrar(filter, receiver, (byte) 0);
                }

                final void handleBroadcast(Intent intent) {
                    // Broadcasts for other brands, or without a BRAND_ID_EXTRA, are ignored and
                    // the receiver stays registered.
                    if (task.brandId.equals(intent.getStringExtra("BRAND_ID_EXTRA"))) {
                        registrar.registered = false;
                        BroadcastRegistrar.Receiver receiver = registrar.receiver;
                        receiver.manager.unregisterReceiver(receiver);

                        task.taskListener.onConnected();
                    }
                }

                @Override
                public final void onFailure() {
                    // A failed user request reports GET_USER; no broadcast receiver is registered
                    // on that path.
                    task.taskListener.onError(SocketTaskType.GET_USER, new Exception("GetConsumerUserTask"));
                }
            };
            request.callbacks.add(listener);
            RequestDispatcher.getInstance().dispatch(request);
        }
    }

    /**
     * GetConsumerUserTask's answer callback, which ConsumerBroadcastReceiver hands the consumer id
     * broadcasts it waits for.
     */
    public abstract static class ConsumerIdCallback implements ResponseCallback {
        /**
         * This method is package-private, so only code in app.core, such as
         * ConsumerBroadcastReceiver, can call it.
         */
        abstract void handleBroadcast(Intent intent);
    }
}
