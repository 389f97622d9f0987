package com.evdedex.messaging.model;

/**
 * A secure form an agent sent into a conversation (a form invitation), kept by FormsManager under
 * its invitation id until the consumer submits it. Field names are the ones its callers read.
 */
public final class Form {

    public enum FormStatus {
        SUBMITTED, ERROR
    }

    /** Dialog id of the invitation message. */
    public final String a;
    /** Event id of the invitation message. */
    public final String b;
    /** Session the invitation came in. */
    public final String c;
    /** Form title. */
    public final String d;
    /** Form id. */
    public final String e;
    /** Upload token for the form page (from the upload-token result). */
    public String f;
    /** Brand id. */
    public final String g;
    /** Submission id, once submitted. */
    public String h;
    /** Server sequence of the invitation message. */
    public final int i;
    /** Invitation id. */
    public final String j;
    /** Tokenizer domain of the account, null when the account's params are not available. */
    public final String tokenizer;
    /** Status, null until submitted or failed. */
    public FormStatus status;
    /** Url of the form page (from the upload-token result). */
    public String n;

    public Form(String dialogId, String sessionId, String invitationId, String formId, String title, String tokenizer,
                String brandId, int sequence, String eventId) {
        this.a = dialogId;
        this.c = sessionId;
        this.j = invitationId;
        this.e = formId;
        this.d = title;
        this.tokenizer = tokenizer;
        this.g = brandId;
        this.i = sequence;
        this.b = eventId;
    }

    /** The form page's url, null until the upload-token result set it. */
    public final String b() {
        return n;
    }

    public final void c(FormStatus status) {
        this.status = status;
    }
}
