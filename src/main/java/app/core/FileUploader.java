package app.core;

import android.content.Context;

import com.evdedex.messaging.background.filesharing.FileSharingType;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the messaging manager's file transfers when they do not go through the messaging service:
 * uploads (a new file or one sent again) and downloads, each reporting to its callback, and the
 * uploads still in progress. The transfer tasks (UploadFileTask and the swift requests under it)
 * are left out of the build, so each transfer fails at once through its callback.
 */
public final class FileUploader {
    public final List<BaseTask> inProgressUploads = new ArrayList<>();
    private final MessagingManager messagingManager;
    private final Context context;

    public interface UploadCallback {
        void onDone();

        void onFailed(Throwable throwable);
    }

    public interface DownloadCallback {
        void onDone();

        void onFailed(Throwable throwable);
    }

    public FileUploader(MessagingManager messagingManager, Context context) {
        this.messagingManager = messagingManager;
        this.context = context;
    }

    public final void uploadFile(FileSharingType fileType, String brandId, String targetId, String filePath, String caption,
                                 boolean isCompress, UploadCallback callback) {
        callback.onFailed(unavailable("upload " + fileType));
    }

    public final void reUploadFile(FileSharingType fileType, String brandId, String targetId, String caption, String filePath,
                                   long timeSent, long originalMessageId, UploadCallback callback) {
        callback.onFailed(unavailable("re-upload " + fileType));
    }

    public final void downloadFile(FileSharingType fileType, String brandId, String targetId, String fileUri, long messageRowId,
                                   long fileRowId, String conversationId, DownloadCallback callback) {
        callback.onFailed(unavailable("download " + fileType));
    }

    private static IllegalStateException unavailable(String what) {
        return new IllegalStateException(what + ": file transfer is not available");
    }
}
