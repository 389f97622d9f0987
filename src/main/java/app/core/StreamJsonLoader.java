/*
 * Implements JsonLoader by reading a whole stream into text and parsing it as one JSON object,
 * calling back before returning. Any read or parse failure is logged and reported as
 * onResult(null).
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.InputStream;

import org.json.JSONObject;

public final class StreamJsonLoader implements JsonLoader {
    public static StreamJsonLoader instance;

    /**
     * InterestRatesBuilder sets both before loading; loadPrimary reads primaryStream and
     * loadSecondary reads secondaryStream.
     */
    public InputStream primaryStream;
    public InputStream secondaryStream;

    @Override
    public final void loadSecondary(InterestRatesBuilder.Callback<JSONObject> callback) {
        try {
            String response = Utils.readStream(secondaryStream);
            // Text that is not a JSON object, such as empty text, makes the JSONObject constructor
            // throw, so the callback then gets null.
            callback.onResult(new JSONObject(response));
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(e.getMessage(),e);
            callback.onResult(null);
        }
    }

    @Override
    public final void loadPrimary(InterestRatesBuilder.Callback<JSONObject> callback) {
        try {
            String response = Utils.readStream(primaryStream);
            callback.onResult(new JSONObject(response));
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(e.getMessage(),e);
            callback.onResult(null);
        }
    }
}
