/*
 * Receives the result of a CSS download for one CssCache. A non-null body becomes the cache's
 * cssContent, and if it came from the server it is written to the cache file 20 ms later. A null
 * body falls back to opening the cached file and handing it to the shared StreamProductsLoader.
 * onResponse only logs.
 */
package app.core;

import android.os.Handler;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.FileInputStream;

import org.json.JSONObject;

final class CssCacheListener implements ProductsBuilder.Listener
{
    final CssCache cache;

    CssCacheListener(CssCache cache) {this.cache = cache;
    }

    @Override
    public final void onResponse(JSONObject json, boolean secure) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(CssCache.TAG, "responseReceived()");
    }

    @Override
    public final void onRawResponse(final String response, boolean fromServer) {
        if (response != null)
        {
            cache.cssContent = response;

            if (fromServer)
            {
                // Handler() binds to the calling thread's Looper, so this branch must run on a
                // thread that has one.
                Handler handler = new Handler();
                // Write the downloaded CSS to the local cache file shortly afterwards
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public final void run()
                    {
                        if (CssHttpLoader.instance == null) {
                            CssHttpLoader.instance = new CssHttpLoader();
                        }
                        Utils.writeFile(cache.context, "products_css_cache_file.css", response);
                    }
                }, 20L);
            }
        }
        else
        {
            // With CssHttpLoader, null comes from a failed or non-200 request; when no cache file
            // exists openCachedCss returns null and nothing further happens.
            FileInputStream stream = cache.openCachedCss();
            if (stream != null)
            {
                if (StreamProductsLoader.instance == null) {
                    StreamProductsLoader.instance = new StreamProductsLoader();
                }
                StreamProductsLoader loader = StreamProductsLoader.instance;
                loader.stream = stream;
                loader.loadCss(new CssCacheListener(this.cache));
            }
        }
    }
}
