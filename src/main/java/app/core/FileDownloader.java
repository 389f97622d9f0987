/*
 * Contract for fetching a URI into a named file as a Future, reporting start and finish to a
 * listener.
 */
package app.core;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Future;

public interface FileDownloader {

    File getFile();

    boolean isAvailable();

    Future<File> download(URI url, String fileName, DownloadListener listener);
}
