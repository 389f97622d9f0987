/*
 * A SendMessageRequest for hosted files. The constructor fixes the content type to hosted_file,
 * and setFileDetails replaces the content with a FilePublishMessage built from the preview, URL,
 * type and stored path.
 */
package app.core;

import com.evdedex.api.response.model.ContentType;

public final class SendFileRequest extends SendMessageRequest {

    public SendFileRequest(MessagingManager messagingManager,
                    String conversationId,
                    String dialogId,
                    String consumerId,
                    String brandId,
                    String eventId) {

        super(messagingManager, conversationId, dialogId, consumerId, brandId, eventId);
        setContentType(ContentType.hosted_file);
    }

    public final void setFileDetails(String preview, String url, String type, String swiftPath) {
        this.content = new FilePublishMessage(preview, url, type, swiftPath);
    }

    @Override
    public final String getRequestName() {
        return "SendFileRequest";
    }
}
