/*
 * Mutable static slot for the shared FileDownloader, null until something assigns it.
 */
package app.core;

public final class FileDownloaderHolder {

    public static FileDownloader downloader;
}
