/*
 * Handles the delete-token reply. On success it records the token as no longer submitted and
 * notifies the listener, if one was given. A failed reply changes nothing.
 */
package app.core;

import com.dorrifen.banking.pushnotification.services.model.PushUpdateTokenResponse;

final class PushDeleteTokenCallback extends CompassResultCallback<PushUpdateTokenResponse> {
    private PushNotificationListener listener = null;

    PushDeleteTokenCallback(PushNotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(PushUpdateTokenResponse response) {
        if (response.isSuccess()) {
            NotificationsPolicy.storeTokenSubmittedStatus(false);
            if (this.listener != null) {
                this.listener.onDeleteToken();
            }
        }
    }
}
