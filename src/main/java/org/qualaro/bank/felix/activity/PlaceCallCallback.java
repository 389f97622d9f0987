/*
 * Receives the result of placing a call. A completed event goes to PlaceCallResultRunnable on the
 * main looper, which reads the activity through this object's field. An error ends the flow:
 * dashboard launches clear the connect session, other launches cancel the call, and then the
 * activity finishes.
 */
package org.qualaro.bank.felix.activity;

import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.services.event.ServiceEvent;
import com.dorrifen.banking.sgb.connect.services.model.PlaceCallResponse;

import app.core.ConnectCallHelper;
import app.core.ServiceCallback;

final class PlaceCallCallback implements ServiceCallback<com.dorrifen.banking.sgb.connect.services.model.PlaceCallResponse> {
  final ConnectCategoriesActivity activity;

  PlaceCallCallback(ConnectCategoriesActivity activity) {
    this.activity = activity;
  }

    @Override
    public final void onComplete(ServiceEvent<PlaceCallResponse> placeCallResponseServiceEvent) {
        new Handler(Looper.getMainLooper()).post(new PlaceCallResultRunnable(this, placeCallResponseServiceEvent));
    }

    @Override
    public final void onError() {
        if (this.activity.isFromDashboard) {
            ConnectCallHelper.clearSession(this.activity);
        } else {
            ConnectCallHelper.cancelCall();
        }
        this.activity.finish();
    }
}
