package app.core;

import android.net.Uri;

import com.evdedex.infra.database.tables.FilesTable;
import com.evdedex.messaging.model.MessagingChatMessage;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Response;

/**
 * A file transfer of the messaging SDK: the row of the message whose file it carries. An upload's
 * start() stores its message pending (sendTask) with its file (REQUESTING_URL), asks the brand's
 * socket for an upload URL (ms.GenerateURLForUploadFile: a path on the file service, the brand's
 * "swift" domain, and its signed query), puts the file there (UPLOADING) and, once it is up
 * (COMPLETED), publishes the message with that path. A failure on the way (the socket lost, the
 * upload refused) marks the file FAILED and the message ERROR. The callback hears how it ended.
 */
public abstract class BaseTask {
    public long messageRowId = -1L;
    /** The kind of transfer, as the uploader names it (a FileSharingType ordinal). */
    protected final Integer uploadCategory;
    protected byte[] data;
    protected SendFileTask sendTask;
    public FileUploader.UploadCallback callback;
    private long fileRowId = -1L;

    protected BaseTask(Integer uploadCategory) {
        this.uploadCategory = uploadCategory;
    }

    public abstract UploadParams getParams();

    public abstract byte[] getData();

    public abstract int getSize();

    /** The file's preview image, base64. */
    public abstract String getThumbnail();

    /** Starts the upload: the message is stored first, then its file, then the URL is asked for. */
    protected final void start() {
        sendTask.preview = "data:" + sendTask.mimeType + ";base64," + getThumbnail();
        sendTask.execute();
        DatabaseQueue.post(this::requestUrl);
    }

    private void requestUrl() {
        final MessagingManager session = sendTask.session;
        messageRowId = session.amsMessages.getRowIdByEventId(sendTask.eventId).job.execute();
        FileRecord file = new FileRecord(sendTask.preview, getParams().getContentType(), getParams().getFilePath(), null, messageRowId);
        file.loadStatus = FilesTable.LoadStatus.REQUESTING_URL;
        fileRowId = session.helper.addFile(file);
        session.amsMessages.updateMessageByRowId(messageRowId);
        final GenerateUrlForUploadFileRequest frame = new GenerateUrlForUploadFileRequest(getParams().getContentType(), getSize());
        RequestDispatcher.getInstance().dispatch(new NamedRequest<GenerateUrlRequest.Response, SocketRequest>(
                session.brandRegistry.getWebSocketUrl(sendTask.targetAccountId)) {
            @Override
            public String getRequestName() {
                return "GenerateUrlForUploadFileRequest";
            }

            @Override
            public String toJson() {
                return frame.toJson(requestId);
            }

            @Override
            public ResponseHandler<GenerateUrlRequest.Response, SocketRequest> createResponseHandler() {
                return new ResponseHandler<GenerateUrlRequest.Response, SocketRequest>() {
                    @Override
                    public void onRequestLost() {
                        super.onRequestLost();
                        fail(new IllegalStateException("upload url: request lost (socket closed)"));
                    }

                    @Override
                    public boolean onResponse(Object response) {
                        upload(((GenerateUrlRequest.Response) response).body);
                        return true;
                    }

                    /** The answer's body is the URL (Response reads it from the frame's body). */
                    @Override
                    public Object parseResponse(JSONObject body) throws JSONException {
                        return new GenerateUrlRequest.Response(new JSONObject().put("body", body));
                    }

                    /** The answer's type is the stand-in's own name: the tree names none. */
                    @Override
                    public String getResponseType() {
                        return "ms.GenerateURLResponse";
                    }
                };
            }
        });
    }

    private void upload(final GenerateUrlResponse url) {
        MessagingManager session = sendTask.session;
        Uri uri = new Uri.Builder().scheme("https")
                .encodedAuthority(session.brandRegistry.getAccountProperty(sendTask.targetAccountId, "swift"))
                .encodedPath(url.relativePath)
                .appendQueryParameter("temp_url_sig", url.queryParams.tempUrlSig)
                .appendQueryParameter("temp_url_expires", url.queryParams.tempUrlExpires)
                .build();
        DatabaseQueue.post(() -> setLoadStatus(FilesTable.LoadStatus.UPLOADING, url.relativePath));
        SwiftHttpRequest request = new SwiftHttpRequest(uri.toString(), getData());
        request.setCallback(new MessagingCallback<Response, Exception>() {
            @Override
            public void onSuccess(Response response) {
                response.close();
                DatabaseQueue.post(() -> {
                    setLoadStatus(FilesTable.LoadStatus.COMPLETED, null);
                    sendTask.relativePath = url.relativePath;
                    sendTask.start();
                    callback.onDone();
                });
            }

            @Override
            public void onFailure(Exception error) {
                fail(error);
            }
        });
        MessagingHttpExecutor.execute(request);
    }

    private void fail(final Throwable error) {
        DatabaseQueue.post(() -> {
            new MessageStateUpdate(sendTask.session.amsMessages, MessagingChatMessage.MessageState.ERROR, sendTask.eventId).run();
            setLoadStatus(FilesTable.LoadStatus.FAILED, null);
            callback.onFailed(error);
        });
    }

    /** On the database queue: the file's new status, shown with its message. */
    private void setLoadStatus(FilesTable.LoadStatus loadStatus, String swiftPath) {
        sendTask.session.helper.setLoadStatus(fileRowId, loadStatus, swiftPath);
        sendTask.session.amsMessages.updateMessageByRowId(messageRowId);
    }
}
