/*
 * Sends a consumer's CSAT rating of a conversation as a cm.UpdateConversationField frame. The
 * frame goes to the socket of the account whose consumer id matches. getName does the routing, and
 * toJson builds the frame with fromSequence as csatRate and count as csatScore. The response
 * handler only logs that the rating went out.
 */
package app.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consumer's rating of a closed conversation, over the socket of the account the consumer
 * belongs to: the conversation's CSAT field with the rating (fromSequence) and score (count).
 */
public final class ChatStateRequest extends SocketRequest<JSONObject, ChatStateRequest> {
    private final String conversationId;
    private final String consumerId;
    private final int fromSequence;
    private final int count;

    public ChatStateRequest(String conversationId, String consumerId, int fromSequence, int count) {
        this.conversationId = conversationId;
        this.consumerId = consumerId;
        this.fromSequence = fromSequence;
        this.count = count;
    }

    @Override
    public final String getName() {
        // Accounts are searched in turn, and the first one whose consumer id equals consumerId
        // supplies the web socket URL; with a null consumerId or no match the result is null.
        AccountsController accounts = AppController.getInstance().messagingManager.brandRegistry;
        for (String accountId : accounts.accounts.keySet()) {
            if (consumerId != null && consumerId.equals(accounts.getConsumerId(accountId))) {
                return accounts.getWebSocketUrl(accountId);
            }
        }
        return null;
    }

    @Override
    public final String getRequestName() {
        return "ChatStateRequest";
    }

    @Override
    public final String toJson() {
        JSONObject frame = new JSONObject();
        try {
            JSONObject field = new JSONObject();
            // The field list holds a single CSATRate entry, which carries both the rating and the
            // score.
            field.put("field", "CSATRate");
            field.put("csatRate", fromSequence);
            field.put("csatScore", count);
            JSONObject body = new JSONObject();
            body.put("conversationId", conversationId);
            body.put("conversationField", new JSONArray().put(field));
            frame.put("id", requestId);
            frame.put("type", "cm.UpdateConversationField");
            frame.put("kind", "req");
            frame.put("body", body);
        } catch (JSONException e) {
            MessagingLog.warn("ChatStateRequest", "toJson: ", e);
        }
        return frame.toString();
    }

    @Override
    public final ResponseHandler<JSONObject, ChatStateRequest> createResponseHandler() {
        // The handler takes any answer of type GenericResponse without reading its content and
        // reports it as handled.
        return new ResponseHandler<JSONObject, ChatStateRequest>() {
            @Override
            public boolean onResponse(Object response) {
                MessagingLog.debug("ChatStateRequest", "rating of " + conversationId + " sent", null);
                return true;
            }

            @Override
            public String getResponseType() {
                return "GenericResponse";
            }
        };
    }
}
