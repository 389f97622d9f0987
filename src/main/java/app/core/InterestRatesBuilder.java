/*
 * Reads two JSON objects from the given streams through the shared StreamJsonLoader, and copies
 * every top-level key with its value as text into primaryRates and secondaryRates. Both loads run
 * inside the constructor, and StreamJsonLoader calls back before returning, so the maps are filled
 * by the time construction ends. A stream that cannot be read or parsed leaves its map empty and
 * logs "Response null".
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public final class InterestRatesBuilder
{
    static final String TAG = "InterestRatesBuilder";

    private boolean initialized = false;

    public Map primaryRates = new HashMap();
    Map secondaryRates = new HashMap();

    public InterestRatesBuilder(final InputStream primaryDataStream, final InputStream secondaryDataStream)
    {
        if (StreamJsonLoader.instance == null) {
            StreamJsonLoader.instance = new StreamJsonLoader();
        }
        // primaryDataStream is stored as secondaryStream and read by loadSecondary, whose callback
        // fills primaryRates; the secondary argument likewise ends in secondaryRates. The streams
        // must be set before the load calls, and a later builder replaces them on the shared
        // loader.
        StreamJsonLoader.instance.secondaryStream = primaryDataStream;
        StreamJsonLoader.instance.primaryStream = secondaryDataStream;

        JsonLoader loader = StreamJsonLoader.instance;

        loader.loadSecondary(new Callback()
        {
            @Override
            public final void onResult(Object result)
            {
                JSONObject response = (JSONObject) result;
                if (response != null)
                {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, response.toString());
                    if (response != null) {
                        Iterator<String> keysItr = response.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            // Keys come from keys(), so each is present; the value's string form
                            // is stored, for example the JSON number 2.5 as the text 2.5.
                            String value = response.optString(key, "-1");
                            primaryRates.put(key, value);
                        }
                    }
                }
                else
                {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "Response null");
                }
            }
        });
        loader.loadPrimary(new Callback()
        {
            @Override
            public final void onResult(Object result)
            {
                JSONObject response = (JSONObject) result;
                if (response != null)
                {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, response.toString());
                    if (response != null) {
                        Iterator<String> keysItr = response.keys();
                        while (keysItr.hasNext()) {
                            String key = keysItr.next();
                            String value = response.optString(key, "-1");
                            secondaryRates.put(key, value);
                        }
                    }
                }
                else
                {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.debug(TAG, "Response null");
                }
            }
        });
    }

    /**
     * It is used raw here, so onResult receives Object, hence the casts to JSONObject.
     */
    public interface Callback<T> {
        void onResult(T result);
    }
}
