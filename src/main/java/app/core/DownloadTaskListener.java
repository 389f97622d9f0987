/*
 * Download hooks that only log through the shared logger, which each method looks up from the
 * registry on first use and then caches.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Base download listener that only logs. onDownloadStart always returns true.
 */
public class DownloadTaskListener {
    private static final String logTag = "DownloadListener";

    public boolean onDownloadStart(final HttpResponse response, final String filename) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(DownloadTaskListener.logTag, "startDownload()");
        return  true;
    }

    /**
     * The content is not used here.
     */
    public void downloadContent(byte[] content) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(DownloadTaskListener.logTag, "downloadContent()");

    }
}
