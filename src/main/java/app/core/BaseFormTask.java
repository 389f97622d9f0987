/*
 * Sends a form submission as a chat message. The form's brand id serves as both conversation and
 * account id, and the stored message is created as a pending consumer form. The request built is a
 * FormRequest carrying the form's invitation and submission ids.
 */
package app.core;

import com.evdedex.infra.utils.EncryptionVersion;
import com.evdedex.messaging.model.Form;
import com.evdedex.messaging.model.MessagingChatMessage;

public class BaseFormTask extends BaseSendTask {

    // ********    Members    ******** //

    private String formId;

    private String formData;

    // ********    C'tor & Initialization    ******** //

    public BaseFormTask(Form form, MaskedMessage maskedMessage, MessagingManager session) {
        // The brand id is passed for both the conversation and the account arguments.
        super(session, form.brandId, form.brandId, maskedMessage);
        // The target ids and maskedMessage on the base are also set directly after the super call.
        this.targetConversationId = form.brandId;
        this.targetAccountId = form.brandId;
        this.maskedMessage = maskedMessage;
        // formId takes submissionId and formData takes invitationId; createRequest passes them to
        // FormRequest with formData before formId.
        this.formId = form.submissionId;
        this.formData = form.invitationId;
    }

    // ********    Template Methods    ******** //

    @Override
    protected final MessagingChatMessage createMessage(String dialogId, MaskedMessage maskedMessage) {
        // The timestamp is taken when the message is created; the text comes from
        // maskedMessage.dbMessage and no encryption is applied.
        return new MessagingChatMessage(this.conversationId, maskedMessage.dbMessage, System.currentTimeMillis(),
                dialogId, this.eventId, MessagingChatMessage.MessageType.CONSUMER_FORM,
                MessagingChatMessage.MessageState.PENDING, EncryptionVersion.NONE);
    }

    @Override
    protected final SendMessageRequest createRequest(MessagingManager session, String conversationId, String accountId,
                                                     String consumerId, String dialogId, String mimeType) {
        return new FormRequest(session, conversationId, accountId, consumerId, dialogId, mimeType, this.formData, this.formId);
    }

}
