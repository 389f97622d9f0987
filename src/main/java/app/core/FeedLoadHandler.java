/*
 * Bridges a raw feed load to intent delivery. A JSON result from the network becomes a
 * CallIntentsDMO, while a null result falls back to the locally cached or bundled feed. Either way
 * the outcome goes to the IntentsReadyListener given at construction.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.json.JSONObject;
import org.qualaro.bank.felix.enums.FelixDataFeedMode;
import org.qualaro.bank.felix.model.CallIntentsDMO;

final class FeedLoadHandler implements FeedProxy.FeedLoadListener {
    private FeedProxy.IntentsReadyListener listener;
    private Context context;

    FeedLoadHandler(FeedProxy.IntentsReadyListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public final void onFeedLoaded(JSONObject result) {
            try {
                // Null means the fetch failed or was cancelled. The fallback is still reported as
                // LIVE, so the receiving proxy treats it like a network feed and sets its loaded
                // flag.
                if (result != null) {
                    CallIntentsDMO intents = FeedProxy.fromJson(result);
                    listener.onIntentsReady(intents, FelixDataFeedMode.LIVE);
                } else {
                    CallIntentsDMO intents = FeedProxy.loadCachedFeed(context);
                    listener.onIntentsReady(intents, FelixDataFeedMode.LIVE);
                }
            } catch (Exception ex) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(FeedProxy.proxyClassName, ex);
            }
    }
}
