/*
 * Handles the registration reply and always stores its success flag as the token-submitted status.
 * On success it also stores the returned PNS ID and notifies the listener, if one was given. A
 * failure therefore clears the stored flag but keeps any earlier PNS ID.
 */
package app.core;

import com.dorrifen.banking.pushnotification.services.model.PushRegistrationResponse;

final class PushRegistrationCallback extends CompassResultCallback<PushRegistrationResponse> {
    private PushNotificationListener listener = null;

    PushRegistrationCallback(PushNotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(PushRegistrationResponse response) {
        boolean isSuccess = response.isSuccess();
        NotificationsPolicy.storeTokenSubmittedStatus(isSuccess);
        if (isSuccess) {
            NotificationsPolicy.storeAbstractToken(response.getPnsID());
            if (this.listener != null) {
                this.listener.onRegistered();
            }
        }
    }
}
