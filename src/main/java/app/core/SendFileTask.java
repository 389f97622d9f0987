package app.core;

import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.MessagingChatMessage;

/**
 * Sends one file into the brand's conversation: execute() stores it as the consumer's PENDING
 * document (its file name as the text) and waits; once the file is on the file service, its upload
 * (BaseTask) sets relativePath and preview and calls start(), which publishes it as a hosted file
 * (SendFileRequest) with the caption, that path, its file type and preview. The dialog is chosen
 * when the message is stored, as for a text; the file's path is kept with its file row (BaseTask).
 */
public class SendFileTask extends BaseSendTask {
    /** The file type it is sent as (a FileSharingType name, e.g. "JPG"). */
    protected final String contentType;
    protected final String mimeType;
    /** Where the file service keeps the uploaded file, and its preview (a data URI): set before start(). */
    public String relativePath;
    public String preview;

    public SendFileTask(MessagingManager session, String conversationId, String accountId, String eventId,
                                String dialogId, String filePath, String contentType, String fileName, String mimeType) {
        // No caption is asked for: the file's name is stored, an empty caption published.
        super(session, conversationId, accountId, new MaskedMessage(fileName, "", false, null));
        this.eventId = eventId;
        this.contentType = contentType;
        this.mimeType = mimeType;
    }

    /** The upload starts the publishing once the file is up. */
    @Override
    protected void dispatch(String data, MaskedMessage maskedMessage) {
    }

    @Override
    protected MessagingChatMessage createMessage(String dialogId, MaskedMessage maskedMessage) {
        return new MessagingChatMessage(session.cache.getConsumerId(targetAccountId), maskedMessage.dbMessage,
                System.currentTimeMillis(), dialogId, eventId, MessagingChatMessage.MessageType.CONSUMER_DOCUMENT,
                MessagingChatMessage.MessageState.PENDING, EncryptionVersion.NONE);
    }

    @Override
    protected SendMessageRequest createRequest(MessagingManager session, String conversationId, String accountId,
                                               String consumerId, String dialogId, String mimeType) {
        SendFileRequest request = new SendFileRequest(session, eventId, consumerId, accountId, dialogId, conversationId);
        request.setFileDetails(maskedMessage.serverMessage, relativePath, contentType, preview);
        return request;
    }
}
