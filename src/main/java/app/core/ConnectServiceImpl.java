/*
 * Sends the two Connect form posts off the calling thread: each public method submits a
 * ServiceCallable to the shared parallel executor, and its invokeRepository runs post on a worker
 * thread. post resolves the path against the banking host, executes the call on one shared
 * OkHttpClient and parses the body with Gson into the requested type. A failure of the call or of
 * parsing comes back as a RepositoryException for ServiceCallable to handle.
 */
package app.core;

import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.services.repository.RepositoryException;
import com.dorrifen.banking.services.repository.RepositoryResult;
import com.dorrifen.banking.sgb.connect.services.model.PhoneCancelRequest;
import com.dorrifen.banking.sgb.connect.services.model.PhoneCancelResponse;
import com.dorrifen.banking.sgb.connect.services.model.PlaceCallRequest;
import com.dorrifen.banking.sgb.connect.services.model.PlaceCallResponse;
import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the Connect forms (/services/phoneToken, /services/phoneCancel) to the banking host on the
 * shared parallel executor; the JSON answer, errors included, is the callback's result.
 */
public final class ConnectServiceImpl implements ConnectService {

    /**
     * Paths only; HostUriResolver adds the host in post.
     */
    static final String PLACE_CALL_PATH = "/services/phoneToken";
    static final String CANCEL_CALL_PATH = "/services/phoneCancel";

    /**
     * One client for every call, so all posts share its connection pool.
     */
    private final OkHttpClient client = new OkHttpClient();

    @Override
    public void placeCall(final PlaceCallRequest request, final ServiceCallback<PlaceCallResponse> callback) {
        Concurrency.INSTANCE.getParallelExecutorService().submit(new ServiceCallable<PlaceCallResponse>(this, callback) {
            @Override
            public RepositoryResult<PlaceCallResponse> invokeRepository() throws RepositoryException {
                return new RepositoryResult<>(post(PLACE_CALL_PATH, request.getFormBody(), PlaceCallResponse.class));
            }
        });
    }

    @Override
    public void cancelCall(final PhoneCancelRequest request) {
        // No callback is given, so the cancel answer reaches no caller.
        Concurrency.INSTANCE.getParallelExecutorService().submit(new ServiceCallable<PhoneCancelResponse>(this, null) {
            @Override
            public RepositoryResult<PhoneCancelResponse> invokeRepository() throws RepositoryException {
                return new RepositoryResult<>(post(CANCEL_CALL_PATH, request.getFormBody(), PhoneCancelResponse.class));
            }
        });
    }

    private <T> T post(final String path, final RequestBody body, final Class<T> type) throws RepositoryException {
        final Request request = new Request.Builder().url(new HostUriResolver().resolve(path).toString()).post(body).build();
        // execute blocks the worker thread; try-with-resources closes the response and its body on
        // every path, including the throws.
        try (Response response = client.newCall(request).execute()) {
            // A non-success status such as 500 becomes "HTTP 500 from /services/phoneToken"; a
            // missing body is treated the same way.
            if (!response.isSuccessful() || response.body() == null) {
                throw new RepositoryException("HTTP " + response.code() + " from " + path);
            }
            return new Gson().fromJson(response.body().string(), type);
        } catch (IOException | RuntimeException e) {
            throw new RepositoryException(e);
        }
    }
}
