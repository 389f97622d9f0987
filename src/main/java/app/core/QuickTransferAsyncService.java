/*
 * Declares the asynchronous quick transfer: it returns a Future for the response and reports the
 * outcome through the given callback.
 */
package app.core;

import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferRequest;
import com.dorrifen.banking.sbg.quicktransfer.model.QuickTransferResponse;

import java.util.concurrent.Future;

public interface QuickTransferAsyncService extends ServiceHandle {

    Future<QuickTransferResponse> transferAsync(final QuickTransferRequest request, ServiceCallback<QuickTransferResponse> callback);
}
