package app.core;

import com.evdedex.infra.network.http.request.HttpRequest;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A GET of a stored file, or the PUT of a file's bytes (an upload): the callback gets the answer
 * itself and reads its body; an answer other than 2xx is a failure.
 */
public final class SwiftHttpRequest extends HttpRequest {
    private final byte[] upload;

    public SwiftHttpRequest(String url) {
        this(url, null);
    }

    public SwiftHttpRequest(String url, byte[] upload) {
        super(url);
        this.upload = upload;
    }

    @Override
    public final Request build() {
        return upload == null ? requestBuilder().get().build() : requestBuilder().put(RequestBody.create(null, upload)).build();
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
