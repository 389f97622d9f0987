/*
 * Resends a text message whose server form is JSON holding a "message_with_url" object. The
 * request text is that object's "original_message", and the whole server string is used instead
 * when parsing fails.
 */
package app.core;

import com.evdedex.infra.errors.ErrorCode;

import org.json.JSONObject;

public final class ResendURLMessageCommand extends SendTextTask {

    // ********    C'tor & Initialization    ******** //

    public ResendURLMessageCommand(MessagingManager session, String eventId, String conversationId,
                              String accountId, MaskedMessage message) {
        super(session, eventId, conversationId, accountId, message);
    }

    // ********    Template Methods    ******** //

    @Override
    protected final SendMessageRequest createRequest(MessagingManager session, String conversationId, String accountId, String consumerId,
                                                     String dialogId, String mimeType) {

        SendMessageRequest request = new SendMessageRequest(session, conversationId, accountId, consumerId, dialogId, mimeType);
        // The text is taken from serverMessage, not from dbMessage.
        request.setText(extractOriginalMessage(this.maskedMessage.serverMessage));
        return request;
    }

    // ********    Implementation    ******** //

    private static String extractOriginalMessage(String message) {
        // Example: {"message_with_url":{"original_message":"hi"}} yields "hi"; a plain string "hi"
        // fails to parse and is returned as is, and so is JSON lacking either key.
        try {
            JSONObject messageObject = new JSONObject(message);
            JSONObject messageWithUrl = messageObject.getJSONObject("message_with_url");
            return messageWithUrl.getString("original_message");
        } catch (Exception e) {
            // Logs the message through toLogString rather than as the raw text.
            MessagingLog.logError("ResendURLMessageCommand", ErrorCode.ERR_000000D5,
                    " cannot parse json " + MessagingLog.toLogString(message), e);
            return message;
        }
    }

}
