package org.qualaro.bank.http;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;

/**
 * Delivers one progress update on the main looper; progressValues holds the amount read so far and
 * the content length.
 */
final class HttpBaseNew$2$4 implements Runnable {
    private HttpBaseNew$2 owner;
    private Integer[] progressValues;
    
    HttpBaseNew$2$4(final HttpBaseNew$2 owner, final Integer[] progressValues) {
        this.owner = owner;
        this.progressValues = progressValues;
    }
    
    @Override
    public final void run() {
        try {
            if (owner.callback != null) {
                final HttpBaseNew.ResponseCallback callback = owner.callback;
                final Integer downloaded = progressValues[0];
                final Integer total = progressValues[1];
                owner.callback.responseProgress();
            }
        }
        catch (Exception ex) {
            // Callback failures are logged and recorded on the transport rather than escaping into
            // the main looper.
            final String tag = HttpBaseNew.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, ex);
            owner.transport.errors.add(ex);
        }
    }
}
