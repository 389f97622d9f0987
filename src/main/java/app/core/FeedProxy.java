/*
 * Fetches the call-intents feed for a region and hands it to an IntentCallback. requestRegionData
 * wraps the callback in a filtering listener, wraps that in a FeedLoadHandler, and passes it to
 * the LiveFeedProvider subclass, whose getFeed answers asynchronously with JSON or null.
 * FeedLoadHandler then uses the static helpers fromJson and loadCachedFeed to turn that answer
 * into a CallIntentsDMO, and loadCachedFeed falls back to a bundled asset. The feedLoaded flag is
 * shared between requestRegionData and the listener it creates.
 */
package app.core;

import android.content.Context;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.qualaro.bank.felix.enums.CallRegion;
import org.qualaro.bank.felix.enums.FelixDataFeedMode;
import org.qualaro.bank.felix.model.CallIntentsDMO;

/**
 * Base feed source. Its own getFeed only logs, and subclasses supply the real fetch.
 * requestRegionData picks the subclass.
 */
public class FeedProxy implements RegionCallService {

    public interface FeedLoadListener {
        void onFeedLoaded(JSONObject result);
    }

    /**
     * Set once a non-embedded feed has been delivered, so a later EMBEDDED delivery within the
     * same request is not forwarded.
     */
    private boolean feedLoaded = false;
    /**
     * Used as the log tag by this class and by FeedLoadHandler.
     */
    static final String proxyClassName = "org.qualaro.bank.felix.proxy.FelixConnectProxyImpl";


   public interface IntentsReadyListener {
        void onIntentsReady(CallIntentsDMO intents, FelixDataFeedMode feedMode);
    }

    public void getFeed(FeedLoadListener listener) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(FeedProxy.proxyClassName, "getFeed()");
    }

    public static CallIntentsDMO fromJson(JSONObject json) {
        return CallIntentsDMO.getInstanceFrom(json);
    }

    /**
     * Reads the serialized feed that IntentRepositoryImpl writes after each delivery. It falls
     * back to the bundled asset when the file is missing or unreadable, when it holds null, or on
     * any read or cast error. The result is therefore null only if the asset also fails.
     */
    static CallIntentsDMO loadCachedFeed(Context context) {
        CallIntentsDMO intents = null;
        File feed = ConnectCallHelper.getCitsFile(context);
        if(feed==null || !feed.exists() || !feed.canRead()) {
            intents = loadAssetFeed(context);
        }
        else {
            FileInputStream fis = null;
            ObjectInputStream in = null;
            try {
                fis = new FileInputStream(feed);
                in = new ObjectInputStream(fis);
                intents = (CallIntentsDMO) in.readObject();
                if(intents==null) {
                    intents = loadAssetFeed(context);
                }

            } catch (Exception ex) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(FeedProxy.proxyClassName, ex);
                intents = loadAssetFeed(context);
            } finally {
                StreamUtils.closeQuietly(in);
                StreamUtils.closeQuietly(fis);
            }
        }
        return intents;
    }
    /**
     * Reads the whole bundled asset as one UTF-8 string and parses it as a single JSON object. IO
     * and JSON errors are logged and leave the result null.
     */
    private static CallIntentsDMO loadAssetFeed(Context context) {
        CallIntentsDMO intents = null;
        InputStream in = null;
        Source schedulesjson = null;
        BufferedSource schedule = null;
        try {
            in = context.getAssets().open("e");
            schedulesjson = Okio.source(in);
            schedule = Okio.buffer(schedulesjson);
            intents = CallIntentsDMO.getInstanceFrom((JSONObject)new JSONTokener(schedule.readUtf8()).nextValue());
        } catch (IOException | JSONException ex) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(ex.getMessage(), ex);
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(schedule);
            StreamUtils.closeQuietly(schedulesjson);
        }
        return  intents;
    }




    @Override
    public final void requestRegionData(
            final Context context, final CallRegion region, final IntentCallback callback) {
        // Reset on each request so an earlier live delivery does not suppress embedded data for
        // this one.
        feedLoaded = false;
        final IntentsReadyListener proxy = new IntentsReadyListener() {
            public final void onIntentsReady(CallIntentsDMO intents, FelixDataFeedMode feedMode) {
                // Feeds without menus are dropped here, which is what lets IntentRepositoryImpl
                // read intents.menus without a null check.
                if(intents!=null && intents.menus!=null) {
                    if(feedMode==FelixDataFeedMode.EMBEDDED) {
                        if(!feedLoaded) {
                            callback.onIntentsReady(context, intents,region);
                        }
                    }
                    else {
                        feedLoaded = true;
                        callback.onIntentsReady(context, intents,region);
                    }
                }
            }
        };
        FelixDataFeedMode dataFeed = FelixDataFeedMode.LIVE;
        FeedProxy feedSource = null;
        // dataFeed is fixed to LIVE, so the live provider is the one that runs.
        switch (dataFeed) {
            case LIVE:
                feedSource = new LiveFeedProvider();
                break;
            default:
                feedSource = new FeedLoader();
                break;
        }
        feedSource.getFeed(new FeedLoadHandler(proxy, context));
    }
}
