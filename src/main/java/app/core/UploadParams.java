package app.core;

/**
 * What one upload carries (UploadFileTask): the file at filePath, its name and size, the file type
 * it is sent as (a FileSharingType name, e.g. "JPG"), the brand's conversation (conversationId,
 * accountId) and the event id its message is published under.
 */
public final class UploadParams {
    private final String filePath;
    private final String conversationId;
    private final String accountId;
    private final String eventId;
    private final String contentType;
    public final String fileName;
    public final int size;

    public UploadParams(String filePath, String fileName, int size, String contentType, String conversationId,
                        String accountId, String eventId) {
        this.filePath = filePath;
        this.fileName = fileName;
        this.size = size;
        this.contentType = contentType;
        this.conversationId = conversationId;
        this.accountId = accountId;
        this.eventId = eventId;
    }

    public final String getFilePath() {
        return filePath;
    }

    public final String getConversationId() {
        return conversationId;
    }

    public final String getAccountId() {
        return accountId;
    }

    public final String getEventId() {
        return eventId;
    }

    public final String getContentType() {
        return contentType;
    }
}
