/*
 * A SendTask for documents: it marks the stored message as a consumer document and, once the
 * upload finishes, rebuilds dataUri as a base64 data URI using the MIME type given at
 * construction.
 */
package app.core;

import com.evdedex.messaging.model.MessagingChatMessage;

public class BaseDocumentTask extends SendTask {

    // ********    MEMBERS    ******** //

    private String mimeType;

    // ********    C'tor & Initialization    ******** //

    public BaseDocumentTask(MessagingManager session, String conversationId, String accountId, String consumerId,
                           String dialogId, String thumbnail, String fileName, MaskedMessage maskedMessage,
                            String mimeType) {
        // The dialogId argument is passed to the base.
        super(session, conversationId, accountId, consumerId, dialogId, thumbnail, fileName, maskedMessage);
        // Used only to build the data URI prefix in onUploadComplete.
        this.mimeType = mimeType;
    }

    // ********    Template Methods    ******** //

    @Override
    protected final MessagingChatMessage.MessageType getMessageType(MaskedMessage maskedMessage) {
        return MessagingChatMessage.MessageType.CONSUMER_DOCUMENT;
    }

    @Override
    public final void onUploadComplete(String url, String token, String idForDataUri) {
        super.onUploadComplete(url, token, idForDataUri);
        // Runs after the base handler, so this is the value left in dataUri. Example: mimeType
        // "application/pdf" and id "abc" give "data:application/pdf;base64,abc".
        this.dataUri = "data:" + this.mimeType + ";base64," + idForDataUri;
    }

}
