package app.core;

import android.text.TextUtils;

import com.evdedex.infra.Infra;
import com.evdedex.infra.network.http.request.HttpRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Asks the push service (the "pusher" domain of the brand's domain lookup) for the consumer's unread
 * counts, by dialog id, and keeps them in unreadCountMapping; the callback gets their total on the
 * main thread (UnreadCountNotifier). No file gives the pusher's paths: the stand-in's own plain one,
 * https://PUSHER/unread-counts/BRAND/CONSUMER, answers {"dialogId": count, ...}.
 */
public class UnreadCountRequest {
    /** The unread counts the push service reported, by dialog id. Null until the first request; dropped when the app goes to the background. */
    public static Map<String, Integer> unreadCountMapping;

    protected final MessagingManager manager;
    protected final String brandId;
    protected final String dialogId;
    public final MessagingCallback callback;

    public UnreadCountRequest(MessagingManager manager, String brandId, String dialogId, String conversationId, MessagingCallback callback) {
        this.manager = manager;
        this.brandId = brandId;
        this.dialogId = dialogId;
        this.callback = callback;
    }

    public final void execute() {
        String host = manager.brandRegistry.getAccountProperty(brandId, "pusher");
        String consumerId = manager.brandRegistry.getConsumerId(brandId);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(consumerId)) {
            callback.onFailure(new Exception("no push service or consumer for brand " + brandId));
            return;
        }
        HttpRequest request = createRequest(String.format("https://%s/unread-counts/%s/%s", host, brandId, consumerId));
        request.setCallback(new MessagingCallback<String, Exception>() {
            @Override
            public void onSuccess(String body) {
                try {
                    onAnswer(body);
                } catch (Exception e) {
                    onFailure(e);
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onFailure(Exception error) {
                callback.onFailure(error);
            }
        });
        MessagingHttpExecutor.execute(request);
    }

    protected HttpRequest createRequest(String url) {
        return new GetHttpRequest(url);
    }

    /** Keeps the counts answered and hands their total on. */
    protected void onAnswer(String body) throws Exception {
        JSONObject counts = new JSONObject(body);
        Map<String, Integer> mapping = new HashMap<>();
        int total = 0;
        for (Iterator<String> dialogIds = counts.keys(); dialogIds.hasNext(); ) {
            String id = dialogIds.next();
            mapping.put(id, counts.getInt(id));
            total += counts.getInt(id);
        }
        if (unreadCountMapping == null) {
            unreadCountMapping = new HashMap<>();
        }
        unreadCountMapping.putAll(mapping);
        Infra.instance.postOnMainThread(new UnreadCountNotifier(this, total));
    }
}
