/*
 * Takes the file from a FileEvent and opens it with DownloadedFileOpener, using the stored
 * activity as the context.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.dorrifen.banking.commons.files.FileEvent;

import java.io.File;

public final class OpenFileRunnable implements Runnable {
    private FileEvent event;
    private Activity activity;

    public OpenFileRunnable(FileEvent event, Activity activity) {
        this.event = event;
        this.activity = activity;
    }

    @Override
    public void run() {
        DebugLog.checkParameterNotNull(event, "");

        final File file = event.getFile();
        DebugLog.checkValueNotNull(file, "");

        DownloadedFileOpener.openDownloadedFile(file, (Context) activity);
    }
}
