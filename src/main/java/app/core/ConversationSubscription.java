/*
 * Holds the subscription's filters from construction, and when buildJson is asked for a frame it
 * hands the request id to the inherited toJson. fillBody writes the filters into the inherited
 * body object and attaches it to the frame under body, with getType naming the request.
 * ConversationUpdate only wraps a reply object so its payload carries the subscription id.
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The frame that subscribes the consumer to the brand's conversations in the given states (from
 * minSequence on, pageSize at a time), and its answer, ConversationUpdate, whose payload carries
 * the subscription's id.
 */
public final class ConversationSubscription extends AbstractRequest {
    private final String conversationId;
    private final long minSequence;
    private final long accountId;
    private final String[] filterTypes;
    private final String subscriberId;
    private final int pageSize;
    private final String[] conversationStates;

    public ConversationSubscription(String conversationId, long minSequence, long accountId, String[] filterTypes,
                                    String subscriberId, int pageSize, String[] conversationStates) {
        this.conversationId = conversationId;
        this.minSequence = minSequence;
        this.accountId = accountId;
        this.filterTypes = filterTypes;
        this.subscriberId = subscriberId;
        this.pageSize = pageSize;
        this.conversationStates = conversationStates;
    }

    /** The frame for request id requestId. */
    public final String buildJson(long requestId) {
        return toJson(requestId);
    }

    @Override
    protected final String getType() {
        return "cqm.SubscribeExConversations";
    }

    @Override
    protected final void fillBody(JSONObject json) throws JSONException {
        // The account id goes out under the brandId key.
        body.put("brandId", accountId);
        body.put("subscriberId", subscriberId);
        // A null conversationId leaves the key out of the body entirely.
        if (conversationId != null) {
            body.put("conversationId", conversationId);
        }
        body.put("minSequence", minSequence);
        body.put("filterTypes", new JSONArray(filterTypes));
        body.put("pageSize", pageSize);
        body.put("convState", new JSONArray(conversationStates));
        json.put("body", body);
    }

    /** The answer to the subscription. */
    public static final class ConversationUpdate {
        public final Object payload;

        public ConversationUpdate(JSONObject json) {
            // payload is declared as Object, so a reader casts it to Payload to read
            // subscriptionId.
            this.payload = new Payload(json);
        }

        public static final class Payload {
            public final String subscriptionId;

            Payload(JSONObject json) {
                // Both a null reply and one without subscriptionId give a null id.
                this.subscriptionId = json == null ? null : json.optString("subscriptionId", null);
            }
        }
    }
}
