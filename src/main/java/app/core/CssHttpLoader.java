/*
 * Fetches product JSON from jsonUrl and plain CSS text from plainUrl through HttpBaseNew, and
 * reports each outcome to a ProductsBuilder.Listener: products through onResponse and CSS through
 * onRawResponse. A failure arrives as a null payload with the flag false. An exception thrown
 * while a response is handled, including one from the listener, is logged and the listener gets no
 * call. ProductsBuilder and ProductsManager set the URLs on the shared instance before each load.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.json.JSONObject;
import org.qualaro.bank.http.HttpBaseNew;

public final class CssHttpLoader implements ProductsSource
{
    public static CssHttpLoader instance;

    public String jsonUrl;
    public String plainUrl;

    @Override
    public final void loadProducts(final ProductsBuilder.Listener listener) {
        HttpBaseNew.HttpTransport request = new HttpBaseNew.HttpTransport(this.jsonUrl, HttpBaseNew.HttpTransport.METHOD.GET, HttpBaseNew.HttpTransport.RESPONSE_FORMAT.JSON_HTML);
        request.connectTimeout = 60000;
        request.readTimeout = 60000;
        HttpBaseNew.sendRequest(request, new HttpResponseListener() {
            @Override
            public final void responseReceived(HttpBaseNew.HttpTransport transport) {
                try {
                    // A non-empty errors list from the first exchange goes straight to
                    // onResponse(null, false), which makes ProductsBuilder fall back to the cache
                    // file or the bundled asset.
                    if (transport.errors.isEmpty()) {
                        // 304: the content has not changed since the last request
                        if (transport.statusCode == 304) {
                            // On 304 the transport's response is passed with secure true, so
                            // ProductsBuilder's listener also writes it to products.cache; if that
                            // response is null, ProductsBuilder treats it as a failure.
                            listener.onResponse((JSONObject) transport.response, true);
                        } else {
                            // Any other status runs the transport again through
                            // HttpBaseNew.execute; only a clean 200 there yields data, and the
                            // flag is true exactly when the body is non-null.
                            HttpBaseNew.execute(transport, new HttpResponseListener()
                            {
                                @Override
                                public final void responseReceived(HttpBaseNew.HttpTransport transport)
                                {
                                    try {
                                        if ((transport.errors.isEmpty()) && (transport.statusCode == 200))
                                        {
                                            listener.onResponse((JSONObject)transport.response, transport.response != null);
                                        }
                                        else
                                        {
                                            listener.onResponse(null, false);
                                        }
                                    } catch (Exception e) {
                                        if (LoggerHolder.logger == null) {
                                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                                        }
                                        LoggerHolder.logger.error(e.getMessage(), e);
                                    }
                                }
                            }, true);
                        }
                    } else {
                        listener.onResponse(null, false);
                    }
                }
                catch (Exception e)
                {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(e.getMessage(), e);
                }
            }
        });
    }

    @Override
    public final void loadCss(final ProductsBuilder.Listener listener) {
        // The PLAIN format makes the response a String. A clean 200 passes it with fromServer true
        // when non-null, which makes CssCacheListener store and persist it; anything else passes
        // null and false.
        HttpBaseNew.execute(new HttpBaseNew.HttpTransport(this.plainUrl, HttpBaseNew.HttpTransport.METHOD.GET, HttpBaseNew.HttpTransport.RESPONSE_FORMAT.PLAIN), new HttpResponseListener() {
            @Override
            public final void responseReceived(HttpBaseNew.HttpTransport transport) {
                try {
                    if ((transport.errors.isEmpty()) && (transport.statusCode == 200))
                    {
                        listener.onRawResponse((String)transport.response, transport.response != null);
                    }
                    else
                    {
                        listener.onRawResponse(null, false);
                    }
                }
                catch (Exception e)
                {
                    if (LoggerHolder.logger == null) {
                        LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    }
                    LoggerHolder.logger.error(e.getMessage(), e);
                }
            }
        }, false);
    }
}
