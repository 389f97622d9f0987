package app.core;

import android.content.Context;

import com.evdedex.messaging.background.filesharing.FileSharingType;
import com.evdedex.messaging.exception.FileSharingException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the messaging manager's file transfers when they do not go through the messaging service:
 * uploads (a new file or one sent again) and downloads, each reporting to its callback, and the
 * uploads still in progress. A new file is uploaded by an UploadFileTask (built on the SDK's queue,
 * where it reads the file); sending one again and downloads are not written (nothing in the tree
 * describes them), so those fail at once through their callback.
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

    public final void uploadFile(final FileSharingType fileType, final String brandId, final String targetId, final String filePath,
                                 String fileExtension, boolean isCompress, final UploadCallback callback) {
        DatabaseQueue.post(() -> {
            File file = filePath == null ? null : new File(filePath);
            UploadParams params = file == null ? null : new UploadParams(filePath, file.getName(), (int) file.length(),
                    fileType.name(), targetId, brandId, UniqueIdGenerator.generateUuid());
            final UploadFileTask task;
            try {
                task = new UploadFileTask(params, fileType.ordinal());
            } catch (FileSharingException e) {
                callback.onFailed(e);
                return;
            }
            if (task.getData() == null) {
                callback.onFailed(new IOException("cannot read " + filePath));
                return;
            }
            // Set before the task's queued steps run: it was started on this same queue.
            task.callback = new UploadCallback() {
                @Override
                public void onDone() {
                    inProgressUploads.remove(task);
                    callback.onDone();
                }

                @Override
                public void onFailed(Throwable throwable) {
                    inProgressUploads.remove(task);
                    callback.onFailed(throwable);
                }
            };
            inProgressUploads.add(task);
        });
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
