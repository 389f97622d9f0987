/*
 * Baseline response callback for HttpBaseNew that only logs each event under its tag.
 * LiveFeedProvider subclasses it and overrides responseReceived and queryCancelled with real
 * handling.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.http.HttpBaseNew;

public class HttpResponseListener implements HttpBaseNew.ResponseCallback {
    private static final String logTag = "SimpleHttpResponseListener";


    /**
     * Subclasses replace this with handling of the transport's response and errors.
     */
    @Override
    public void responseReceived(HttpBaseNew.HttpTransport transport) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(HttpResponseListener.logTag, "responseReceived()");
    }
    /**
     * Final, so progress is only ever logged, including for subclasses.
     */
    @Override
    public final void responseProgress() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(HttpResponseListener.logTag, "responseProgress()");
    }
    @Override
    public void queryCancelled() {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(HttpResponseListener.logTag, "queryCancelled()");
    }
}
