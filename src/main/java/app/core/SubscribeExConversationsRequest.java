/*
 * Sends a subscription request for conversation updates in the OPEN, CLOSE and LOCKED states. On a
 * response carrying a subscription id, it records that id against the subscriber in the shared
 * AgentStore, replacing any earlier id for the same subscriber. It also marks that subscriber's
 * BrandConnection dirty. The response handler reaches the registry and subscriber id through the
 * enclosing request.
 */
package app.core;

import android.text.TextUtils;

import com.evdedex.api.response.types.ConversationState;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SubscribeExConversationsRequest extends NamedRequest<ConversationSubscription.ConversationUpdate, SubscribeExConversationsRequest> {

    private long accountId;
    private long minSequence;
    private String[] filterTypes;
    String subscriberId;
    private int pageSize;
    /**
     * The shared registry: subscriptions maps a server subscription id to a subscriber id, and
     * connections maps a subscriber id to its BrandConnection.
     */
    AgentStore subscriptionRegistry;
    private String conversationId;

    public SubscribeExConversationsRequest(AgentStore subscriptionRegistry, long accountId, String clientId, String name, String conversationId) {
        super(name);
        this.minSequence = -1;
        // These fields are private and set only here, so every request sends minSequence -1, one
        // empty filter type and a page size of 0.
        this.filterTypes = new String[]{""};
        this.pageSize = 0;
        this.subscriptionRegistry = subscriptionRegistry;
        this.accountId = accountId;
        this.subscriberId = clientId;
        this.conversationId = conversationId;
    }

    @Override
    public final String toJson() {
        String[] conversationStates=new String[]{ConversationState.OPEN.name(), ConversationState.CLOSE.name(), ConversationState.LOCKED.name()};
        // requestId comes from the parent request and ties the server's response to this request.
        return new ConversationSubscription(this.conversationId, this.minSequence, this.accountId, this.filterTypes, this.subscriberId, this.pageSize, conversationStates).buildJson(this.requestId);
    }

    @Override
    public final ResponseHandler<ConversationSubscription.ConversationUpdate, SubscribeExConversationsRequest> createResponseHandler() {
        final SubscribeExConversationsRequest request = this;
        return new ResponseHandler<ConversationSubscription.ConversationUpdate, SubscribeExConversationsRequest>() {

            @Override
            public final String getResponseType() {
                return "cqm.SubscribeExConversationsResponse";
            }

            @Override
            public final boolean onResponse(Object update) {
                ConversationSubscription.ConversationUpdate response = (ConversationSubscription.ConversationUpdate) update;
                // The cast assumes the parsed payload is a ConversationUpdate.Payload, as
                // parseResponse produces.
                String subscriptionId = ((ConversationSubscription.ConversationUpdate.Payload) response.payload).subscriptionId;
                // The response counts as handled even without an id. Nothing is registered and no
                // connection is marked.
                if (TextUtils.isEmpty(subscriptionId)) {
                    MessagingLog.INSTANCE.warning("SubscribeExConversationsRequest", "No subscription Id! can't get updates!", null);
                    return true;
                }
                AgentStore registry = request.subscriptionRegistry;
                String subscriberId = request.subscriberId;
                // Drop older subscription ids that still point to this subscriber
                Iterator iterator = registry.subscriptions.entrySet().iterator();
                while (iterator.hasNext()) {
                    // This keeps at most one subscription id per subscriber. Example: with {s1 to
                    // c1, s2 to c2} and a new id s3 for c1, s1 is removed before s3 is added.
                    // Iterator.remove avoids a ConcurrentModificationException during the loop.
                    if (((Map.Entry) iterator.next()).getValue().equals(subscriberId)) {
                        iterator.remove();
                    }
                }
                registry.subscriptions.put(subscriptionId, subscriberId);
                BrandConnection connection = request.subscriptionRegistry.connections.get(request.subscriberId);
                if (connection != null) {
                    // The dirty flag is set only when the subscriber already has a connection. A
                    // missing connection is skipped.
                    connection.dirty = true;
                }
                return true;
            }

            @Override
            public final Object parseResponse(JSONObject json) throws JSONException {
                return new ConversationSubscription.ConversationUpdate(json);
            }
        };
    }

    @Override
    public final String getRequestName() {
        return "SubscribeExConversationsRequest";
    }
}
