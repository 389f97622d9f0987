/*
 * Prepares and starts a file upload in its constructor. It reads the whole file at the params'
 * path into data, sets a fixed placeholder thumbnail as a base64 PNG and the MIME type for "png",
 * then creates a SendFileTask and starts it. Null params throw FileSharingException. A read
 * failure logs and returns before the thumbnail, the MIME type and the upload are set. The getters
 * expose the params, the bytes, the size taken from params and the thumbnail.
 */
package app.core;

import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

import com.evdedex.infra.Infra;
import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.infra.utils.ImageUtils;
import com.evdedex.messaging.exception.FileSharingException;

import org.bom.bank.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class UploadFileTask extends BaseTask {

    // ********    Members    ******** //

    protected UploadParams params;

    private String thumbnail;

    protected String mimeType;

    // ********    C'tor & Initialization    ******** //

    public UploadFileTask(UploadParams params, Integer uploadCategory) throws FileSharingException {
        super(uploadCategory);

        if (params == null) {
            throw new FileSharingException("Params is null");
        }

        this.params = params;

        // Set data
        File file = new File(this.params.getFilePath());
        // The buffer is sized from the file's length at this moment.
        byte[] bytes = new byte[(int) file.length()];
        try {
            InputStream buf = new BufferedInputStream(new FileInputStream(file));
            try {
                buf.read(bytes, 0, bytes.length);
            } finally {
                // Closed in finally, so the stream is released even when read throws.
                buf.close();
            }
            this.data = bytes;
        } catch (IOException e) {
            MessagingLog.logError("UploadVoiceTask", ErrorCode.ERR_000000B2,
                    "UploadVoiceTask: cannot extract file byteArray. Aborting upload file", e);
            // Returning here leaves thumbnail and mimeType null and starts no upload.
            return;
        }

        this.thumbnail = ImageUtils.toBase64Png(BitmapFactory.decodeResource(
                Infra.instance.getApplicationContext().getResources(), R.drawable.lp_messaging_dummy_file_thumbnal));

        // The MIME type is the one for "png", whatever the file is.
        this.mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension("png");

        // A subclass that overrides startUpload has it run from this constructor, before the
        // subclass's own constructor body.
        startUpload(this.params.getFilePath());
    }

    // ********    Implementation    ******** //

    protected void startUpload(String path) {
        MessagingManager manager = AppController.getInstance().messagingManager;
        // Built from the params' conversation, account and event ids, the path, the content type
        // and the file name, plus the MIME type set above.
        this.sendTask = new SendFileTask(manager, this.params.getConversationId(),
                this.params.getAccountId(), this.params.getEventId(), null, path, this.params.getContentType(),
                this.params.fileName, this.mimeType);
        this.start();
    }

    // ********    Getters & Setters    ******** //

    @Override
    public final UploadParams getParams() {
        return this.params;
    }

    @Override
    public final byte[] getData() {
        return this.data;
    }

    @Override
    public final int getSize() {
        // Taken from params, not from data.length.
        return this.params.size;
    }

    @Override
    public final String getThumbnail() {
        return this.thumbnail;
    }

}
