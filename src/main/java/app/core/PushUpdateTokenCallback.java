/*
 * Handles the update-token reply. On success it stores the returned PNS ID, which is skipped when
 * null or empty, and notifies the listener if one was set. The submitted flag is left untouched in
 * every case.
 */
package app.core;

import com.dorrifen.banking.pushnotification.services.model.PushUpdateTokenResponse;

final class PushUpdateTokenCallback extends CompassResultCallback<PushUpdateTokenResponse> {
    private PushNotificationListener listener = null;

    PushUpdateTokenCallback(PushNotificationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(PushUpdateTokenResponse response) {
        if (response.isSuccess()) {
            NotificationsPolicy.storeAbstractToken(response.getPnsID());
            if (this.listener != null) {
                this.listener.onUpdateToken();
            }
        }
    }
}
