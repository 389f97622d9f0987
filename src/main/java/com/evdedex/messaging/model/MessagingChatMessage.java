package com.evdedex.messaging.model;

import app.core.MessagingEvent;
import com.evdedex.api.response.model.ContentType;

import com.evdedex.infra.utils.EncryptionVersion;

/**
 * One chat message as the conversation list and the messages table hold it.
 */
public class MessagingChatMessage {

    /**
     * Who or what a message comes from and what it carries. Stored by ordinal, so new types go at
     * the end.
     */
    public enum MessageType {
        CONSUMER, CONSUMER_MASKED, CONSUMER_URL, CONSUMER_URL_MASKED, CONSUMER_DOCUMENT, CONSUMER_VOICE,
        CONSUMER_FORM, AGENT, AGENT_URL, AGENT_MARKDOWN_HYPERLINK, AGENT_STRUCTURED_CONTENT, AGENT_FORM,
        BRAND, CONTROLLER_SYSTEM, SYSTEM_RESOLVED, SYSTEM_DIALOG_RESOLVED, LOADING;

        /**
         * Masked consumer messages hold hidden data, so they are never resent.
         */
        public static boolean isConsumerMaskedMessage(MessageType type) {
            return type == CONSUMER_MASKED || type == CONSUMER_URL_MASKED;
        }

        /** The type of a message the consumer sent, by its content type. */
        public static MessageType getMessageContentTypeForConsumer(MessagingEvent event, ContentType contentType) {
            switch (contentType) {
                case hosted_file:
                    return CONSUMER_DOCUMENT;
                case forms_secure_submission:
                    return CONSUMER_FORM;
                default:
                    return CONSUMER;
            }
        }

        /** The type of a message an agent sent, by its content type. */
        public static MessageType getMessageContentTypeForAgent(MessagingEvent event, ContentType contentType) {
            switch (contentType) {
                case text_structured_content:
                    return AGENT_STRUCTURED_CONTENT;
                case forms_secure_invitation:
                    return AGENT_FORM;
                default:
                    return AGENT;
            }
        }
    }

    /**
     * Where a message is on its way. Stored by ordinal, in the order a message moves through them.
     */
    public enum MessageState {
        PENDING, QUEUED, SENT, ERROR, SUBMITTED, RECEIVED, READ, VIEWED;

        /**
         * A state may only move forward: a message already read is not made merely sent again. A
         * failed or pending message may move to any state (it is being resent).
         */
        public static boolean validChange(MessageState from, MessageState to) {
            if (from == null || to == null) {
                return to != null;
            }
            if (from == PENDING || from == QUEUED || from == ERROR) {
                return true;
            }
            if (to == ERROR || to == PENDING || to == QUEUED) {
                return false;
            }
            return to.ordinal() > from.ordinal();
        }
    }

    /** Row id in the messages table, -1 until stored. */
    public long rowId = -1L;
    /** Dialog id. */
    public String dialogId;
    /** Text. */
    public String text;
    /** Content type. */
    public String contentType;
    /** Event id. */
    public String eventId;
    /** Metadata (JSON text). */
    public String metadata;
    /** State. */
    public MessageState state;
    /** Timestamp in milliseconds. */
    public long timestamp;
    /** Server sequence; negative values mark local-only messages. */
    public int serverSequence;
    /** Originator id. */
    public String originatorId;
    /** Encryption version of the stored text. */
    public EncryptionVersion encryptionVersion;
    /** Type. */
    public MessageType type;

    public MessagingChatMessage(String originatorId, String text, long timestamp, String dialogId, String eventId,
                                MessageType type, MessageState state, EncryptionVersion encryptionVersion) {
        this(originatorId, text, timestamp, dialogId, eventId, type, state, -1, null, encryptionVersion);
    }

    public MessagingChatMessage(String originatorId, String text, long timestamp, String dialogId, String eventId,
                                MessageType type, MessageState state, int serverSequence, String contentType,
                                EncryptionVersion encryptionVersion) {
        this.originatorId = originatorId;
        this.text = text;
        this.timestamp = timestamp;
        this.dialogId = dialogId;
        this.eventId = eventId;
        this.type = type;
        this.state = state;
        this.serverSequence = serverSequence;
        this.contentType = contentType;
        this.encryptionVersion = encryptionVersion;
    }

    @Override
    public String toString() {
        return "MessagingChatMessage{eventId=" + eventId + ", dialogId=" + dialogId + ", type=" + type + ", state=" + state
                + ", sequence=" + serverSequence + ", timestamp=" + timestamp + "}";
    }
}
