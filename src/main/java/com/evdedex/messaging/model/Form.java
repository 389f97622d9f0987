package com.evdedex.messaging.model;

/**
 * A secure form an agent sent into a conversation (a form invitation), kept by FormsManager under
 * its invitation id until the consumer submits it.
 */
public final class Form {

    public enum FormStatus {
        SUBMITTED, ERROR
    }

    /** Dialog id of the invitation message. */
    public final String dialogId;
    /** Event id of the invitation message. */
    public final String eventId;
    /** Session the invitation came in. */
    public final String sessionId;
    /** Form title. */
    public final String title;
    /** Form id. */
    public final String formId;
    /** Upload token for the form page (from the upload-token result). */
    public String uploadToken;
    /** Brand id. */
    public final String brandId;
    /** Submission id, once submitted. */
    public String submissionId;
    /** Server sequence of the invitation message. */
    public final int serverSequence;
    /** Invitation id. */
    public final String invitationId;
    /** Tokenizer domain of the account, null when the account's params are not available. */
    public final String tokenizer;
    /** Status, null until submitted or failed. */
    public FormStatus status;
    /** Url of the form page (from the upload-token result). */
    public String formUrl;

    public Form(String dialogId, String sessionId, String invitationId, String formId, String title, String tokenizer,
                String brandId, int sequence, String eventId) {
        this.dialogId = dialogId;
        this.sessionId = sessionId;
        this.invitationId = invitationId;
        this.formId = formId;
        this.title = title;
        this.tokenizer = tokenizer;
        this.brandId = brandId;
        this.serverSequence = sequence;
        this.eventId = eventId;
    }

    /** The form page's url, null until the upload-token result set it. */
    public final String getFormUrl() {
        return formUrl;
    }

    public final void setStatus(FormStatus status) {
        this.status = status;
    }
}
