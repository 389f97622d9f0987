/*
 * Wraps a text message for publishing. It stores the text trimmed, turns null into an empty
 * string, and offers the text as both payload and message with type TEXT.
 */
package app.core;

import com.evdedex.api.request.message.BasePublishMessage;

public class TextPublishMessage extends BasePublishMessage {
    private String text;

    public TextPublishMessage(String text) {
        if (text == null) {
            this.text = "";
        } else {
            this.text = text.trim();
        }
    }

    @Override // com.evdedex.api.request.message.BasePublishMessage
    public final Object getPayload() {
        return this.text;
    }

    @Override // com.evdedex.api.request.message.BasePublishMessage
    public BasePublishMessage.PublishMessageType getMessageType() {
        return BasePublishMessage.PublishMessageType.TEXT;
    }

    @Override // com.evdedex.api.request.message.BasePublishMessage
    public final String getMessage() {
        // text is never null here, since the constructor stores an empty string in place of null.
        return orEmpty(this.text);
    }
}
