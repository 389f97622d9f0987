package app.core;

import com.dorrifen.banking.sgb.connect.services.model.PhoneCancelRequest;
import com.dorrifen.banking.sgb.connect.services.model.PlaceCallRequest;
import com.dorrifen.banking.sgb.connect.services.model.PlaceCallResponse;

/**
 * Connect call booking: places a call for the Connect session and cancels it.
 */
public interface ConnectService extends ServiceHandle {
    void placeCall(PlaceCallRequest request, ServiceCallback<PlaceCallResponse> callback);

    void cancelCall(PhoneCancelRequest request);
}
