package org.qualaro.bank.http;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;

/**
 * Delivers the final response to the callback on the main looper.
 */
final class HttpBaseNew$2$3 implements Runnable {
    private HttpBaseNew$2 owner;
    
    HttpBaseNew$2$3(final HttpBaseNew$2 owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
        try {
            if (this.owner.callback != null) {
                this.owner.callback.responseReceived(this.owner.transport);
            }
        }
        catch (Exception ex) {
            // A throwing callback is logged and recorded on the transport rather than escaping
            // into the main looper.
            final String tag = HttpBaseNew.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, ex);
            this.owner.transport.errors.add(ex);
        }
    }
}
