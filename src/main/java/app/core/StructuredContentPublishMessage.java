/*
 * Sends structured content as a text publish message built from the given string, differing from
 * it only in the message type it reports.
 */
package app.core;

import com.evdedex.api.request.message.BasePublishMessage;

public final class StructuredContentPublishMessage extends TextPublishMessage {

    public StructuredContentPublishMessage(String appPluginId) {
        super(appPluginId);
    }

    @Override
    public BasePublishMessage.PublishMessageType getMessageType() {
        return BasePublishMessage.PublishMessageType.STRUCTURED_CONTENT;
    }
}
