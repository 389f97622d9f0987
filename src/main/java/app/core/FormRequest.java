package app.core;

import com.evdedex.api.response.model.ContentType;

/**
 * Publishes a secure form's submission (its invitation and submission ids) into the dialog.
 */
public final class FormRequest extends SendMessageRequest {

    public FormRequest(MessagingManager session, String conversationId, String accountId, String consumerId,
                       String dialogId, String mimeType, String invitationId, String submissionId) {
        super(session, null, consumerId, accountId, dialogId, conversationId);
        this.content = new FormSubmissionPublishMessage(invitationId, submissionId);
        setContentType(ContentType.forms_secure_submission);
    }
}
