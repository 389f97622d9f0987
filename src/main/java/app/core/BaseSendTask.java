package app.core;

import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * Sends one consumer message into the brand's conversation: execute() stores it as PENDING in the
 * messages table (under the brand's open dialog, or TEMP_DIALOG while none is open) and then
 * dispatches it; start() publishes it over the brand's socket (createRequest) and waits for the
 * answer. Subclasses choose the stored message, the request and when to start.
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
        Dialog2 dialog = session.dialogsManager.activeDialog;
        dialogId = dialog != null && targetAccountId.equals(dialog.brandId) ? dialog.dialogId : "TEMP_DIALOG";
        final MessagingChatMessage message = createMessage(dialogId, maskedMessage);
        EventBus2.post(() -> {
            session.amsMessages.d(message, true);
            dispatch(maskedMessage.serverMessage, maskedMessage);
        });
    }

    /** Starts the send at once; a subclass may wait for something first. */
    protected void dispatch(String data, MaskedMessage maskedMessage) {
        start();
    }

    protected final void start() {
        String consumerId = session.cache.getConsumerId(targetAccountId);
        SendMessageRequest request = createRequest(session, targetConversationId, targetAccountId, consumerId, dialogId, "text/plain");
        request.attachment = arrayHolder;
        session.amsMessages.e.add((int) request.requestId, targetAccountId, eventId);
        RequestDispatcher.getInstance().dispatch(request);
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
