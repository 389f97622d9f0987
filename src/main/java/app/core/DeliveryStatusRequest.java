/*
 * Builds the socket message that reports a delivery status for a list of message sequences in one
 * dialog, and the handler that matches its reply. toJson produces an "ms.PublishEvent" whose body
 * names the dialog, the consumer as originator and an AcceptStatusEvent. The reply of type
 * "ms.PublishEventResponse" is only logged.
 */
package app.core;

import com.evdedex.api.response.types.DeliveryStatus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Tells the messaging service over the brand's socket (socketUrl) how far the dialog's messages
 * with the given sequences have got: an AcceptStatusEvent with the status and the sequence list,
 * in the form such events come back in.
 */
public final class DeliveryStatusRequest extends SocketRequest<JSONObject, DeliveryStatusRequest> {
    private final String socketUrl;
    private final String consumerId;
    private final String dialogId;
    private final DeliveryStatus status;
    private final List<Integer> sequenceList;
    /**
     * Optional. When it is set before toJson runs, its array is sent as the body's metadata.
     */
    public JsonArrayHolder listener;

    public DeliveryStatusRequest(String socketUrl, String consumerId, String dialogId, DeliveryStatus status, List<Integer> sequenceList) {
        this.socketUrl = socketUrl;
        this.consumerId = consumerId;
        this.dialogId = dialogId;
        this.status = status;
        this.sequenceList = sequenceList;
    }

    @Override
    public final String getName() {
        // The request's name is the socket URL given at construction.
        return socketUrl;
    }

    @Override
    public final String getRequestName() {
        return "DeliveryStatusRequest";
    }

    @Override
    public final String toJson() {
        // The anonymous request is built anew on each call, so toJson reads the fields and the
        // listener as they are at that moment.
        return new AbstractRequest() {
            @Override
            protected void fillBody(JSONObject json) throws JSONException {
                JSONObject event = new JSONObject();
                event.put("type", "AcceptStatusEvent");
                event.put("status", status.name());
                // The list's elements go into the JSON array in order, so sequences 4, 5 and 6 are
                // sent as [4,5,6].
                event.put("sequenceList", new JSONArray(sequenceList));
                body.put("dialogId", dialogId);
                body.put("originatorId", consumerId);
                body.put("event", event);
                if (listener != null) {
                    body.put("metadata", listener.array);
                }
                json.put("body", body);
            }

            @Override
            protected String getType() {
                return "ms.PublishEvent";
            }
        }.toJson(requestId);
    }

    @Override
    public final ResponseHandler<JSONObject, DeliveryStatusRequest> createResponseHandler() {
        return new ResponseHandler<JSONObject, DeliveryStatusRequest>() {
            @Override
            public boolean onResponse(Object response) {
                MessagingLog.debug("DeliveryStatusRequest", "status " + status + " of " + sequenceList + " delivered", null);
                // The reply's content is not read; only its arrival is logged.
                return true;
            }

            @Override
            public String getResponseType() {
                return "ms.PublishEventResponse";
            }
        };
    }
}
