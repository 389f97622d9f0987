package org.qualaro.bank.http;

import android.os.AsyncTask;

import com.dorrifen.banking.commons.CommonsRegistry;

import app.core.Logger;
import app.core.LoggerHolder;

/**
 * Opens the connection ahead of time and marks the transport, so the request task reuses it
 * instead of connecting again.
 */
final class HttpBaseNew$3 extends AsyncTask<Void, Void, Void> {
    private HttpBaseNew.HttpTransport transport;
    private boolean reuseConnection;
    private HttpBaseNew.ResponseCallback callback;
    
    HttpBaseNew$3(final HttpBaseNew.HttpTransport transport, final boolean reuse, final HttpBaseNew.ResponseCallback callback) {
        super();
        this.transport = transport;
        // The reuse argument is not used; the connection is always opened with reuse set to true.
        this.reuseConnection = true;
        this.callback = callback;
    }
    
    @Override
    protected final Void doInBackground(final Void... array) {
        return this.performRequest();
    }
    
    @Override
    protected final void onPostExecute(final Void void1) {
        try {
            // Runs on the main thread; a throwing callback is logged and recorded on the
            // transport.
            this.callback.responseReceived(this.transport);
        }
        catch (Exception ex) {
            final String tag = HttpBaseNew.TAG;
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(tag, ex);
            this.transport.errors.add(ex);
        }
    }
    
    private Void performRequest() {
        try {
            this.transport.connection = HttpBaseNew.access$3400(this.transport, this.reuseConnection);
            this.transport.connectionOpened = true;
        }
        catch (Exception ex) {
            // On failure, connectionOpened stays as it was and the error is recorded.
            final String tag = HttpBaseNew.TAG;
            if (LoggerHolder.logger == null) {
            	LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            	}
            LoggerHolder.logger.error(tag, ex);
            this.transport.errors.add(ex);
            }
        return null;
    }
}
