package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

/**
 * Base download listener that only logs. startDownload2 always returns true.
 */
public class DownloadTaskListener {
    private static final String logTag = "DownloadListener";

    public boolean startDownload2(final HttpResponse response, final String filename) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(DownloadTaskListener.logTag, "startDownload()");
        return  true;
    }

    public void downloadContent2(byte[] content) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(DownloadTaskListener.logTag, "downloadContent()");

    }
}
