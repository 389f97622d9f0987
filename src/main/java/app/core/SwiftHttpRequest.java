package app.core;

import com.evdedex.infra.network.http.request.HttpRequest;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

/**
 * A GET of a stored file: the callback gets the answer itself and reads its body; an answer other
 * than 2xx is a failure.
 */
public final class SwiftHttpRequest extends HttpRequest {
    public SwiftHttpRequest(String url) {
        super(url);
    }

    @Override
    public final Request build() {
        return requestBuilder().get().build();
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onResponse(Response response) throws Exception {
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code() + " from " + url);
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }
}
