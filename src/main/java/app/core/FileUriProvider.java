/*
 * Contract for turning a File into a Uri with the help of an Android Context.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public interface FileUriProvider {
    Uri getUriForFile(Context context, File file);
}
