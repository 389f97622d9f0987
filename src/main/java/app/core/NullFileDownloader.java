package app.core;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Future;

/**
 * Null object. download returns null rather than a Future, so callers check isAvailable first.
 */
public final class NullFileDownloader implements FileDownloader {
    @Override
    public final File getFile() {
        // null object: there is no file
        return null;
    }

    @Override
    public final boolean isAvailable() {
        // null object: downloading is never available
        return false;
    }

    @Override
    public final Future<File> download(URI url, String fileName, DownloadListener listener) {
        // null object: nothing is downloaded
        return null;
    }

}
