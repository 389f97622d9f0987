/*
 * Requests the SDK's Android configuration file from the given CDN domain: send builds the
 * address, wraps it in a GET request with a 30-second timeout and the given callback, and hands it
 * to the messaging HTTP executor, which runs it.
 */
package app.core;

import com.evdedex.infra.network.http.request.HttpRequest;

import java.util.List;

/**
 * Fetches the SDK's configuration from the brand's CDN domain (GET https://DOMAIN/sdk/configuration/android.json);
 * its text reaches the callback as it came.
 */
public final class ConfigRequest {
    private final String cdnDomain;
    private final List<String> userIds;
    private final MessagingCallback callback;

    public ConfigRequest(String cdnDomain, List<String> userIds, MessagingCallback callback) {
        this.cdnDomain = cdnDomain;
        this.userIds = userIds;
        this.callback = callback;
    }

    public final void send() {
        // The domain fills the host part as it is, so it must be a bare host name without scheme
        // or path; a null domain becomes the text "null".
        String url = String.format("https://%s/sdk/configuration/android.json", cdnDomain);
        MessagingLog.d("ConfigRequest", "Getting SDK configuration url " + url, null);
        HttpRequest request = new GetHttpRequest(url);
        request.certificatePins = userIds;
        // 30000 milliseconds, that is 30 seconds.
        request.timeoutMs = 30000;
        request.setCallback(callback);
        MessagingHttpExecutor.execute(request);
    }
}
