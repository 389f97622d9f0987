package app.core;

import java.lang.ref.WeakReference;

/**
 * Class to support the abstraction for tasks executed for attestation service
 *
 * @param <Response> type of the response body
 */
public abstract class ApiTask<Response> implements Runnable {

    protected AttestationApi api;
    /**
     * Held weakly so a pending task does not keep its callback alive; the caller must keep its own
     * reference.
     */
    protected WeakReference<Callback<Response>> listener;

    public ApiTask(Callback<Response> listener) {
        this.listener = new WeakReference<Callback<Response>>(listener);
        // Every task builds a fresh API instance and HTTP client.
        this.api = new DefaultAttestationApi();
    }

    public interface Callback<Response> {
        void onResult(ApiResponse<Response> response);
    }
}
