/*
 * Fetches the intents feed with a JSON GET to the connect URL and reports the outcome through a
 * FeedLoadListener. Success passes the response object. Errors and cancellation pass null, which
 * FeedLoadHandler treats as a cue to use the cached feed.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.json.JSONObject;
import org.qualaro.bank.http.HttpBaseNew;

public final class LiveFeedProvider extends FeedProxy {
    private static final String logTag = "FelixConnectProxyImplLiveProxy";


    @Override
    public  final void getFeed(final FeedLoadListener listener) {
        String url = ConnectCallHelper.getConnectUrl();
        HttpResponseListener callback = new HttpResponseListener() {

            @Override
            public final void responseReceived(HttpBaseNew.HttpTransport transport) {
                try {
                    if(listener!=null) {
                        // On errors the listener gets null first, and then only the first error is
                        // logged.
                        if (transport.errors.isEmpty()) {
                            listener.onFeedLoaded((JSONObject)transport.response);
                            return;
                        } else {
                            listener.onFeedLoaded(null);
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.error(LiveFeedProvider.logTag, transport.errors.get(0));
                        }
                    }
                } catch(Exception ex) {
                    // Covers a response that is not a JSONObject and any exception thrown by the
                    // listener. A failed cast leaves the listener uncalled.
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(LiveFeedProvider.logTag, ex);
                }
            }

            @Override
            public final void queryCancelled() {
                // A cancelled request also leads to the cached feed.
                if (listener != null) {
                    listener.onFeedLoaded(null);
                }
            }
        };
        HttpBaseNew.execute(new HttpBaseNew.HttpTransport(url, HttpBaseNew.HttpTransport.METHOD.GET, HttpBaseNew.HttpTransport.RESPONSE_FORMAT.JSON), callback, false);
    }
}
