/*
 * Implements ProductsSource over the InputStream in stream, which callers set on the shared
 * instance right before loading. loadProducts parses the whole stream as one JSON object and
 * delivers it with secure false, so ProductsBuilder never writes it back to the cache; loadCss
 * only logs.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class StreamProductsLoader implements ProductsSource
{
    public static StreamProductsLoader instance;

    private static String LOG_TAG = "org.telratro.morello.proxy.MorrelloProxyStub";
    public InputStream stream;

    @Override
    public final void loadProducts(ProductsBuilder.Listener listener)
    {
        try {
            String response = Utils.readStream(stream);
            JSONObject data = new JSONObject(response);
            listener.onResponse(data, false);
        } catch (JSONException | IOException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(LOG_TAG, e);
        }
    }

    @Override
    public final void loadCss(ProductsBuilder.Listener listener) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(LOG_TAG, "requestProductsCss");
    }
}
