/*
 * Classifies a content URI as a FileSharingType: it asks the content resolver for the MIME type,
 * turns that into a file extension and maps the extension. When no extension is found the result
 * is UNKNOWN, and any thrown exception is logged and also gives UNKNOWN.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.evdedex.infra.errors.ErrorCode;
import com.evdedex.messaging.background.filesharing.FileSharingType;

public final class FileSharingUtils {
    public static final FileSharingType getFileSharingType(String uriString, Context context) {
        try {
            Uri uri = Uri.parse(uriString);
            String mimeType = context.getContentResolver().getType(uri);
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            if (extension != null) {
                return FileSharingType.getFileTypeFromExtension(extension);
            }
            return FileSharingType.UNKNOWN;
        }
        catch (Exception exception) {
            MessagingLog.logError("FileSharingUtils", ErrorCode.ERR_000000B8, "Failed to get file sharing type.", exception);
            return FileSharingType.UNKNOWN;
        }
    }
}
