package app.core;

import com.evdedex.api.response.types.DialogState;
import com.evdedex.api.response.types.TTRType;
import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

import org.json.JSONObject;

/**
 * Sends one consumer message into the brand's conversation: execute() stores it as PENDING in the
 * messages table (under the brand's open dialog, or TEMP_DIALOG while none is open) and then
 * dispatches it; start() publishes it over the brand's socket (createRequest) and waits for the
 * answer, after opening a conversation for it when the brand has none (a closed dialog is none).
 * Subclasses choose the stored message, the request and when to start.
 */
public class BaseSendTask {
    protected final MessagingManager session;
    protected final String conversationId;
    protected final String accountId;
    public String targetConversationId;
    public String targetAccountId;
    protected MaskedMessage maskedMessage;
    public String eventId;
    protected JsonArrayHolder arrayHolder;
    protected String dialogId;

    public BaseSendTask(MessagingManager session, String conversationId, String accountId, MaskedMessage maskedMessage) {
        this.session = session;
        this.conversationId = conversationId;
        this.accountId = accountId;
        this.targetConversationId = conversationId;
        this.targetAccountId = accountId;
        this.maskedMessage = maskedMessage;
    }

    public BaseSendTask(MessagingManager session, String conversationId, String accountId, MaskedMessage maskedMessage, JsonArrayHolder arrayHolder) {
        this(session, conversationId, accountId, maskedMessage);
        this.arrayHolder = arrayHolder;
    }

    public final void execute() {
        if (eventId == null) {
            eventId = UniqueIdGenerator.generateUuid();
        }
        DialogRecord dialog = session.dialogsManager.activeDialog;
        boolean open = dialog != null && targetAccountId.equals(dialog.brandId) && dialog.state != DialogState.CLOSE;
        dialogId = open ? dialog.dialogId : "TEMP_DIALOG";
        if (open) {
            targetConversationId = dialog.conversationId;
        }
        final MessagingChatMessage message = createMessage(dialogId, maskedMessage);
        DatabaseQueue.post(() -> {
            session.amsMessages.addMessage(message, true);
            dispatch(maskedMessage.serverMessage, maskedMessage);
        });
    }

    /** Starts the send at once; a subclass may wait for something first. */
    protected void dispatch(String data, MaskedMessage maskedMessage) {
        start();
    }

    protected final void start() {
        if ("TEMP_DIALOG".equals(dialogId)) {
            requestConversation();
            return;
        }
        String consumerId = session.cache.getConsumerId(targetAccountId);
        SendMessageRequest request = createRequest(session, targetConversationId, targetAccountId, consumerId, dialogId, "text/plain");
        request.attachment = arrayHolder;
        session.amsMessages.timeoutQueue.add((int) request.requestId, targetAccountId, eventId);
        RequestDispatcher.getInstance().dispatch(request);
    }

    /**
     * The brand has no open dialog: asks the service over the brand's socket to open a conversation
     * (ConsumerConversationRequest); its answer names the conversation. Once that conversation's
     * dialog is stored (InsertCurrentDialogTask announces it), the texts kept under TEMP_DIALOG move
     * into it and this one is published there. An answer with a code of 400 or more opens none, and
     * a lost request leaves the text pending.
     */
    private void requestConversation() {
        final ConsumerConversationRequest frame = new ConsumerConversationRequest(session.clientProperties.appId,
                TTRType.NORMAL, targetAccountId, null, null);
        RequestDispatcher.getInstance().dispatch(new NamedRequest<JSONObject, NamedRequest>(session.brandRegistry.getWebSocketUrl(targetAccountId)) {
            @Override
            public String getRequestName() {
                return "ConsumerConversationRequest";
            }

            @Override
            public String toJson() {
                return frame.toJson(requestId);
            }

            @Override
            public ResponseHandler<JSONObject, NamedRequest> createResponseHandler() {
                return new ResponseHandler<JSONObject, NamedRequest>() {
                    @Override
                    public boolean onResponse(Object response) {
                        JSONObject body = (JSONObject) response;
                        String conversationId = body == null ? "" : body.optString("conversationId");
                        if (body == null || body.optInt("code", 200) >= 400 || conversationId.isEmpty()) {
                            MessagingLog.warn("BaseSendTask", "no conversation opened for brand " + targetAccountId + ": " + body, null);
                            return true;
                        }
                        awaitDialog(conversationId);
                        return true;
                    }
                };
            }
        });
    }

    /** Publishes the text into the conversation's dialog once it is stored (at once when it is already). */
    private void awaitDialog(final String conversationId) {
        DialogRecord active = session.dialogsManager.activeDialog;
        if (active != null && conversationId.equals(active.conversationId)) {
            publishInto(active);
            return;
        }
        BroadcastRegistrar.Builder filter = new BroadcastRegistrar.Builder();
        filter.actions.add("BROADCAST_UPDATE_NEW_DIALOG_MSG");
        final BroadcastRegistrar[] registrar = new BroadcastRegistrar[1];
        registrar[0] = new BroadcastRegistrar(filter, (context, intent) -> {
            DialogRecord dialog = session.dialogsManager.dialogs.get(intent.getStringExtra("DIALOG_ID"));
            if (dialog != null && conversationId.equals(dialog.conversationId)) {
                registrar[0].registered = false;
                registrar[0].receiver.manager.unregisterReceiver(registrar[0].receiver);
                publishInto(dialog);
            }
        }, (byte) 0);
    }

    /** Moves the texts kept under TEMP_DIALOG into the dialog and publishes this one there. */
    private void publishInto(DialogRecord dialog) {
        dialogId = dialog.dialogId;
        targetConversationId = dialog.conversationId;
        DatabaseQueue.post(() -> {
            session.amsMessages.updateMessagesConversationServerId(dialogId);
            start();
        });
    }

    /** The stored form: the consumer's text as the database keeps it, masked or not. */
    protected MessagingChatMessage createMessage(String dialogId, MaskedMessage maskedMessage) {
        MessagingChatMessage.MessageType type = maskedMessage.masked
                ? MessagingChatMessage.MessageType.CONSUMER_MASKED : MessagingChatMessage.MessageType.CONSUMER;
        return new MessagingChatMessage(session.cache.getConsumerId(targetAccountId), maskedMessage.dbMessage,
                System.currentTimeMillis(), dialogId, eventId, type, MessagingChatMessage.MessageState.PENDING, EncryptionVersion.NONE);
    }

    protected SendMessageRequest createRequest(MessagingManager session, String conversationId, String accountId,
                                               String consumerId, String dialogId, String mimeType) {
        SendMessageRequest request = new SendMessageRequest(session, eventId, consumerId, accountId, dialogId, conversationId);
        request.setText(maskedMessage.serverMessage);
        return request;
    }
}
