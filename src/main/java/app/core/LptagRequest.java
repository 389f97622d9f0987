package app.core;

import com.evdedex.infra.network.http.request.HttpRequest;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the tag service (LPTag) for the brand's features: GET https://DOMAIN/lptag/accounts/BRAND/features.
 * The answer reaches the callback as a LoadState: active is the AutoMessages feature; endIndex the
 * number of retries and startIndex the delay before each (milliseconds) while the service has no
 * answer yet (maxRetries, retryTimeout; none when absent). The same request may be sent again.
 */
public final class LptagRequest {
    private final String lptagDomain;
    private final String brandId;
    private final List<String> userIds;
    private final MessagingCallback callback;

    public LptagRequest(String lptagDomain, String brandId, List<String> userIds, MessagingCallback callback) {
        this.lptagDomain = lptagDomain;
        this.brandId = brandId;
        this.userIds = userIds;
        this.callback = callback;
    }

    public final void send() {
        String url = String.format("https://%s/lptag/accounts/%s/features", lptagDomain, brandId);
        MessagingLog.d("LptagRequest", "Getting LPTag features url " + url, null);
        HttpRequest request = new GetHttpRequest(url);
        request.certificatePins = userIds;
        request.timeoutMs = 30000;
        request.setCallback(new MessagingCallback<String, Exception>() {
            @Override
            public final void onSuccess(String response) {
                LoadState features = new LoadState();
                try {
                    JSONObject answer = new JSONObject(response);
                    features.active = answer.optBoolean("autoMessages", false);
                    features.endIndex = answer.optInt("maxRetries", 0);
                    features.startIndex = answer.optInt("retryTimeout", 0);
                } catch (JSONException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(features);
            }

            @Override
            public final void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
        MessagingHttpExecutor.execute(request);
    }
}
