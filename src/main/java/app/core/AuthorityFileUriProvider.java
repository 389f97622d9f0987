/*
 * Turns a File into a content Uri by delegating to androidx FileProvider with the authority given
 * at construction. FileProvider throws IllegalArgumentException when the file lies outside the
 * paths configured for that authority.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import androidx.core.content.FileProvider;

import java.io.File;

public final class AuthorityFileUriProvider implements FileUriProvider {
    private String authority;

    public AuthorityFileUriProvider(String authority) {
        DebugLog.checkParameter(authority, "");
        this.authority = authority;
    }

    @Override
    public final Uri getUriForFile(Context context, File file) {
        DebugLog.checkParameter(context, "");
        DebugLog.checkParameter(file, "");
        Uri uriForFile = FileProvider.getUriForFile(context, this.authority, file);
        DebugLog.checkValue(uriForFile, "");
        return uriForFile;
    }
}
