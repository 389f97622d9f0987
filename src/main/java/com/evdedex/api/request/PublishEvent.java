package com.evdedex.api.request;

import com.evdedex.api.request.message.BasePublishMessage;
import com.evdedex.api.response.model.ContentType;
import com.evdedex.api.response.model.Event;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.AbstractRequest;
import app.core.JsonArrayHolder;

/**
 * Publishes one event (a message, by default) into a conversation's dialog. The frame's event has
 * the form the conversation events come back in (type, contentType, message); the answer, Response,
 * carries the sequence the server gave it.
 */
public final class PublishEvent extends AbstractRequest {
    private final String dialogId;
    private final String conversationId;
    private final BasePublishMessage message;
    private final Event.Type type;
    private final ContentType contentType;
    private final String eventId;
    private final JsonArrayHolder metadata;
    /** The consumer who publishes it, as DeliveryStatusRequest names it (null leaves it out). */
    public String originatorId;

    public PublishEvent(String dialogId, String conversationId, BasePublishMessage message, Event.Type type,
                        ContentType contentType, String eventId, JsonArrayHolder metadata) {
        this.dialogId = dialogId;
        this.conversationId = conversationId;
        this.message = message;
        this.type = type;
        this.contentType = contentType;
        this.eventId = eventId;
        this.metadata = metadata;
    }

    /** The frame for request id requestId. */
    public final String toFrame(long requestId) {
        return toJson(requestId);
    }

    @Override
    protected final String getType() {
        return "ms.PublishEvent";
    }

    @Override
    protected final void fillBody(JSONObject json) throws JSONException {
        JSONObject event = new JSONObject();
        event.put("type", type.name());
        event.put("contentType", contentType.getText());
        if (message != null) {
            event.put("message", message.getPayload());
        }
        JSONObject body = new JSONObject();
        body.put("conversationId", conversationId);
        body.put("dialogId", dialogId);
        body.put("eventId", eventId);
        body.put("originatorId", originatorId);
        body.put("event", event);
        if (metadata != null) {
            body.put("metadata", metadata.array);
        }
        json.put("body", body);
    }

    /** The answer: sequence.value is the sequence the published event got. */
    public static final class Response {
        public final Sequence sequence;

        public Response(JSONObject json) {
            this.sequence = new Sequence(json == null ? -1 : json.optInt("sequence", -1));
        }
    }

    public static final class Sequence {
        public final int value;

        Sequence(int sequence) {
            this.value = sequence;
        }
    }
}
