package app.core;

import com.evdedex.infra.network.http.request.HttpRequest;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET whose answer's body reaches the callback as text; an answer other than 2xx is a failure.
 */
public final class GetHttpRequest extends HttpRequest {
    public GetHttpRequest(String url) {
        super(url);
    }

    @Override
    public final Request build() {
        return requestBuilder().get().build();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResponse(Response response) throws Exception {
        try (Response answer = response) {
            if (!answer.isSuccessful()) {
                throw new IOException("HTTP " + answer.code() + " from " + url);
            }
            String body = answer.body() == null ? "" : answer.body().string();
            if (callback != null) {
                callback.onSuccess(body);
            }
        }
    }
}
