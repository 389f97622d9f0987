package app.core;

import com.evdedex.infra.model.types.AuthFailureReason;
import com.evdedex.infra.network.http.request.HttpRequest;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Where a ConsumerManager gets its consumer authenticated: the brand's identity service (the domain
 * service's "idp" domain) takes the host app's JWT as bearer, GET https://IDP/idp/accounts/BRAND/authenticate,
 * and answers the consumer's id and token ({"consumerId", "token"}); a JWT it does not accept is answered
 * 401. The answer goes to the listener, unless the request was cancelled meanwhile.
 */
public final class AuthRepository {

    public final PendingAuthRequest authenticate(String idpDomain, final String brandId, final AuthenticationParams params,
                                                 final ConsumerAuthListener listener) {
        final PendingAuthRequest pending = new PendingAuthRequest();
        HttpRequest request = new HttpRequest(String.format("https://%s/idp/accounts/%s/authenticate", idpDomain, brandId)) {
            @Override
            public Request build() {
                return requestBuilder().get().build();
            }

            @Override
            public void onResponse(Response response) throws Exception {
                try (Response answer = response) {
                    String body = answer.body() == null ? "" : answer.body().string();
                    if (pending.cancelled) {
                        return;
                    }
                    if (!answer.isSuccessful()) {
                        AuthFailureReason reason = answer.code() == 401 ? AuthFailureReason.INVALID_CREDENTIALS : AuthFailureReason.UNKNOWN;
                        listener.onFailure(new AuthFailure(reason, new Exception("HTTP " + answer.code() + " from " + url), answer.code()));
                        return;
                    }
                    JSONObject consumer = new JSONObject(body);
                    String consumerId = consumer.getString("consumerId");
                    listener.onResult(new Consumer(params, brandId, consumerId, consumerId, consumer.getString("token")));
                }
            }
        };
        request.addHeader("Authorization", "Bearer " + params.userId);
        request.certificatePins = params.scopes;
        request.setCallback(new MessagingCallback<Object, Exception>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onFailure(Exception e) {
                if (!pending.cancelled) {
                    listener.onFailure(new AuthFailure(AuthFailureReason.NETWORK, e, null));
                }
            }
        });
        MessagingHttpExecutor.execute(request);
        return pending;
    }
}
