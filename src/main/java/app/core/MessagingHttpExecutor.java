/*
 * Each call derives a client from the one shared OkHttpClient, so requests share its connection
 * pool and dispatcher while timeouts and pins stay per request. The result comes back on OkHttp's
 * callback thread through the request's own onResponse or onFailure.
 */
package app.core;

import com.evdedex.infra.network.http.request.HttpRequest;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Sends the messaging SDK's HTTP requests off the caller's thread, each with its own timeout and
 * its host pinned to the request's certificate keys when it has any.
 */
public final class MessagingHttpExecutor {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private MessagingHttpExecutor() {
    }

    public static void execute(final HttpRequest request) {
        // The same timeoutMs bounds both connecting and each read; the write timeout keeps the
        // client's default.
        OkHttpClient.Builder builder = CLIENT.newBuilder()
                .connectTimeout(request.timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(request.timeoutMs, TimeUnit.MILLISECONDS);
        // HttpUrl.parse gives null for a url it cannot read, and then no pinning is set up.
        HttpUrl url = HttpUrl.parse(request.url);
        if (url != null && request.certificatePins != null && !request.certificatePins.isEmpty()) {
            CertificatePinner.Builder pins = new CertificatePinner.Builder();
            for (String pin : request.certificatePins) {
                // Each pin is bound to the exact host of the url, so a redirect to another host is
                // not checked against these keys.
                pins.add(url.host(), pin);
            }
            builder.certificatePinner(pins.build());
        }
        // enqueue returns at once; execute never blocks the caller or reports anything itself.
        builder.build().newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                request.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    request.onResponse(response);
                } catch (Exception e) {
                    request.onFailure(e);
                }
            }
        });
    }
}
