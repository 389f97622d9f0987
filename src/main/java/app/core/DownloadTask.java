package app.core;

import android.os.Handler;
import android.os.Looper;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.http.HttpRequest;

/**
 * The content download task: downloads the content and hands it to the listener on the main thread.
 *
 */
public final class DownloadTask implements Runnable
{
    /** The URI representing the HTTP request. */
    private String url;

    /** The body of the HTTP request. */
    private String body;

    /** The listener callback that receives the downloaded content. */
    private DownloadTaskListener callback;

    /**
     * <p>Constructor.</p>
     *
     * @param url      The url of the source content.
     * @param body     The body of the request, or null for a GET.
     * @param callback The listener that receives the downloaded content.
     */
    public DownloadTask(final String url, final String body, final DownloadTaskListener callback)
    {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run()
    {
        // content stays null if the request fails, no response arrives, or onDownloadStart declines
        // it.
        byte[] content = null;
        HttpResponse httpResponse = null;
        final String url = this.url;
        final String body = this.body;
        final DownloadTaskListener callback = this.callback;

        try
        {
            final HttpRequest request = DownloadUtils.buildRequest(url, body);
            httpResponse = DownloadUtils.executeRequest(request);

            if (httpResponse != null)
            {
                // The listener sees the response first and decides whether its body is read.
                if (callback.onDownloadStart(httpResponse, url))
                {
                    content = StreamUtils.readBytes(httpResponse.getStream());
                }
            }

        }
        catch (Exception exception)
        {
            if (LoggerHolder.logger == null)
            {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(DownloadUtils.logTag, exception);
        }
        final byte[] resultContent = content;
        // The result, null included, is always posted to the main thread, so each run ends in
        // exactly one downloadContent call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> callback.downloadContent(resultContent));

    }

}
