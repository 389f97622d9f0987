package app.core;

import com.evdedex.infra.network.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the domain service (CSDS) where the brand's messaging services live: GET csdsUrl + brandId,
 * answered by a JSON object of service name to domain, which reaches the callback as a HashMap.
 * An error answer, or one that is not a JSON object, is a failure.
 */
public final class CsdsRequest {
    private final String csdsUrl;
    private final String brandId;
    private final List<String> userIds;
    private final MessagingCallback callback;

    public CsdsRequest(String csdsUrl, String brandId, List<String> userIds, MessagingCallback callback) {
        this.csdsUrl = csdsUrl;
        this.brandId = brandId;
        this.userIds = userIds;
        this.callback = callback;
    }

    public final void send() {
        String url = csdsUrl + brandId;
        MessagingLog.d("CsdsRequest", "Getting CSDS domains url " + url, null);
        HttpRequest request = new GetHttpRequest(url);
        // The account's certificate pins, as every request of the SDK carries them.
        request.certificatePins = userIds;
        request.timeoutMs = 30000;
        request.setCallback(new MessagingCallback<String, Exception>() {
            @Override
            public final void onSuccess(String response) {
                HashMap<String, String> domains = new HashMap<>();
                try {
                    JSONObject services = new JSONObject(response);
                    for (Iterator<String> names = services.keys(); names.hasNext(); ) {
                        String name = names.next();
                        domains.put(name, services.getString(name));
                    }
                } catch (JSONException e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onSuccess(domains);
            }

            @Override
            public final void onFailure(Exception e) {
                callback.onFailure(e);
            }
        });
        MessagingHttpExecutor.execute(request);
    }
}
