package app.core;

import com.evdedex.infra.network.http.request.HttpRequest;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Tells the push service that the consumer has seen the dialog's messages: a DELETE of the dialog's
 * count (https://PUSHER/unread-counts/BRAND/CONSUMER/DIALOG, the stand-in's own plain path); once it
 * is answered the dialog's kept count is 0 and the callback gets the dialog id.
 */
public final class ClearUnreadCountRequest extends UnreadCountRequest {

    public ClearUnreadCountRequest(MessagingManager manager, String brandId, String dialogId, String conversationId, MessagingCallback callback) {
        super(manager, brandId, dialogId, conversationId, callback);
    }

    @Override
    protected final HttpRequest createRequest(String url) {
        return new HttpRequest(url + "/" + dialogId) {
            @Override
            public Request build() {
                return requestBuilder().delete().build();
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Response response) throws Exception {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + answer.code() + " from " + url);
                    }
                }
                callback.onSuccess("");
            }
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onAnswer(String body) {
        if (unreadCountMapping != null) {
            unreadCountMapping.put(dialogId, 0);
        }
        callback.onSuccess(dialogId);
    }
}
