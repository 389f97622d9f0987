/*
 * Builds an ms.PublishEvent request frame carrying a ChatStateEvent with the state's enum name and
 * the active dialog's id, and sends it through RequestDispatcher to the socket found by socketUrl.
 * No response handler is created, so a reply reaches only this request's callbacks, and a lost
 * request only triggers their onFailure.
 */
package app.core;

import com.evdedex.infra.model.types.ChatState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tells the messaging service over the brand's socket that the consumer's chat state changed
 * (ACTIVE / INACTIVE), as a ChatStateEvent in the active dialog.
 */
public final class SendActionTask extends SocketRequest<JSONObject, SendActionTask> {
    private final ConversationStore dialogs;
    private final String socketUrl;
    private final ChatState state;

    public SendActionTask(ConversationStore dialogs, String socketUrl, ChatState state) {
        this.dialogs = dialogs;
        this.socketUrl = socketUrl;
        this.state = state;
    }

    public final void execute() {
        RequestDispatcher.getInstance().dispatch(this);
    }

    @Override
    public final String getName() {
        return socketUrl;
    }

    @Override
    public final String getRequestName() {
        return "SendActionTask";
    }

    @Override
    public final String toJson() {
        JSONObject frame = new JSONObject();
        try {
            JSONObject event = new JSONObject();
            event.put("type", "ChatStateEvent");
            event.put("chatState", state.name());
            JSONObject body = new JSONObject();
            // The active dialog is read when the frame is built during dispatch, not at
            // construction; with no active dialog, org.json leaves the dialogId key out.
            DialogRecord dialog = dialogs.activeDialog;
            body.put("dialogId", dialog == null ? null : dialog.dialogId);
            body.put("event", event);
            // The dispatcher matches the reply's reqId against this id.
            frame.put("id", requestId);
            frame.put("type", "ms.PublishEvent");
            frame.put("kind", "req");
            frame.put("body", body);
        } catch (JSONException e) {
            // On a JSON error the partly filled frame is still returned and sent.
            MessagingLog.warn("SendActionTask", "toJson: ", e);
        }
        return frame.toString();
    }

    @Override
    public final ResponseHandler<JSONObject, SendActionTask> createResponseHandler() {
        // Null means the dispatcher registers no handler, only the request itself.
        return null;
    }
}
