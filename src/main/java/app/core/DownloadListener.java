/*
 * Receives a FileEvent when a download starts and again when it finishes.
 */
package app.core;

import com.dorrifen.banking.commons.files.FileEvent;

public interface DownloadListener {

    void onStarted(FileEvent event);

    void onFinished(FileEvent event);
}
