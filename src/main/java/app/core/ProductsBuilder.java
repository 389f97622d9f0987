/*
 * Fills the shared ProductCatalog with product and promotion roots and tells a
 * ProductsReadyListener whether that worked. If the catalog is still empty, it first loads from
 * the products.cache file, or from a bundled asset when no cache file exists, and then asks a
 * ProductsSource for fresh data. Fresh JSON replaces the catalog's roots and, when flagged secure,
 * is written back to products.cache; a null result falls back to the cache file and then the
 * asset. The stream loader is a shared singleton, so each load sets its stream right before
 * reading it.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.widget.BaseExpandableListAdapter;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import org.telratro.morello.data.product.ProductsRoot;
import org.telratro.morello.data.product.PromotionsRoot;
import org.json.JSONObject;

public final class ProductsBuilder {
    static final String TAG = "ProductsBuilder";

    private boolean loaded = false;

    /**
     * Needed to read and write products.cache; when it is null openCacheFile returns null and
     * saveProducts writes nothing.
     */
    Context context;
    ProductsReadyListener listener;
    BaseExpandableListAdapter adapter;

    public ProductsBuilder(Context context, ProductsReadyListener listener, String url) {
        this.context = context;
        this.listener = listener;
        if (CssHttpLoader.instance == null) {
            CssHttpLoader.instance = new CssHttpLoader();
        }
        // The shared HTTP loader keeps its URL in a field, so the URL is set before loadProducts
        // reads it.
        CssHttpLoader.instance.jsonUrl = url;

        ProductsSource source = CssHttpLoader.instance;

        Collection roots;
        if (ProductCatalog.instance == null) {
            ProductCatalog.instance = new ProductCatalog();
        }
        roots = ProductCatalog.instance.productsRoots;
        // The catalog counts as loaded when productsRoots is non-null and non-empty, for example
        // on a second build after a successful first one; only then is the preload skipped.
        boolean loaded = (roots == null) || (roots.isEmpty()) ? false : true;
        if (!loaded) {
            // With the stream loader this runs synchronously, so the listener can hear
            // onProductsReady for the preloaded data and then again for the fresh response.
            loadFromCache();
        }

        ProductsBuilder builder = this;
        source.loadProducts(new Listener()
        {
            @Override
            public final void onResponse(JSONObject json, boolean secure) {
                if (json != null) {
                    try {
                        if (ProductCatalog.instance == null) {
                            ProductCatalog.instance = new ProductCatalog();
                        }
                        ProductCatalog catalog = ProductCatalog.instance;
                        // The roots are cleared first, so the new JSON replaces whatever was
                        // preloaded rather than adding to it; a missing "products" object throws
                        // and leaves both lists empty.
                        catalog.productsRoots.clear();
                        catalog.promotionsRoots.clear();
                        JSONObject productsNode = json.getJSONObject("products");
                        catalog.productsRoots.add(new ProductsRoot(productsNode, null));
                        // isNull is true both for a missing key and for an explicit JSON null, so
                        // promotions are optional.
                        if (!json.isNull("promotions")) {
                            JSONObject promotionsNode = json.getJSONObject("promotions");
                            catalog.promotionsRoots.add(new PromotionsRoot(promotionsNode, null));
                        }
                    } catch (Exception e) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(e.getMessage(), e);
                    }
                    json.optString("products");
                    // secure is true only for server data from CssHttpLoader; StreamProductsLoader
                    // passes false, so data read back from a stream is not rewritten to the cache.
                    if (secure) {
                        saveProducts(json);
                    }
                    if (builder.listener != null) {
                        builder.listener.onProductsReady(true);
                    }
                } else {
                    // A null result means the request failed. The cache file is tried next, with a
                    // listener that falls back to loadData if it cannot be parsed.
                    FileInputStream stream = openCacheFile();
                    if (stream != null) {
                        StreamProductsLoader loader;
                        if (StreamProductsLoader.instance == null) {
                            StreamProductsLoader.instance = new StreamProductsLoader();
                        }
                        loader = StreamProductsLoader.instance;
                        loader.stream = stream;
                        loader.loadProducts(new ProductsBuilderListener(builder, false));
                    } else {
                        loadData();
                    }
                }
            }

            @Override
            public final void onRawResponse(String s, boolean secure) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.info(TAG, "responseReceived()");
            }
        });
    }

    /**
     * Reads products from the given stream through the shared StreamProductsLoader rather than
     * over HTTP. This constructor leaves context and listener unset, so the listener checks below
     * skip every notification.
     */
    public ProductsBuilder(InputStream stream) {
        if (StreamProductsLoader.instance == null) {
            StreamProductsLoader.instance = new StreamProductsLoader();
        }
        StreamProductsLoader.instance.stream = stream;

        ProductsSource source = StreamProductsLoader.instance;

        boolean loaded = false;
        Collection roots;
        if (ProductCatalog.instance == null) {
            ProductCatalog.instance = new ProductCatalog();
        }
        roots = ProductCatalog.instance.productsRoots;
        loaded = (roots == null) || (roots.isEmpty()) ? false : true;
        if (!loaded) {
            loadFromCache();
        }

        ProductsBuilder builder = this;
        source.loadProducts(new Listener()
        {
            @Override
            public final void onResponse(JSONObject json, boolean secure) {
                if (json != null) {
                    try {
                        if (ProductCatalog.instance == null) {
                            ProductCatalog.instance = new ProductCatalog();
                        }
                        ProductCatalog catalog = ProductCatalog.instance;
                        catalog.productsRoots.clear();
                        catalog.promotionsRoots.clear();
                        JSONObject productsNode = json.getJSONObject("products");
                        catalog.productsRoots.add(new ProductsRoot(productsNode, null));
                        if (!json.isNull("promotions")) {
                            JSONObject promotionsNode = json.getJSONObject("promotions");
                            catalog.promotionsRoots.add(new PromotionsRoot(promotionsNode, null));
                        }
                    } catch (Exception e) {
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.error(e.getMessage(), e);
                    }
                    json.optString("products");
                    if (secure) {
                        saveProducts(json);
                    }
                    if (builder.listener != null) {
                        builder.listener.onProductsReady(true);
                    }
                } else {
                    FileInputStream stream = builder.openCacheFile();
                    if (stream != null) {
                        StreamProductsLoader loader;
                        if (StreamProductsLoader.instance == null) {
                            StreamProductsLoader.instance = new StreamProductsLoader();
                        }
                        loader = StreamProductsLoader.instance;
                        loader.stream = stream;
                        loader.loadProducts(new ProductsBuilderListener(builder, false));
                    } else {
                        builder.loadData();
                    }
                }
            }

            @Override
            public final void onRawResponse(String response, boolean secure) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.info(TAG, "responseReceived()");
            }
        });
    }

    /**
     * Callback shared by the product and CSS loads: onResponse carries parsed JSON and
     * onRawResponse carries plain text. In both, a null payload signals failure, and the boolean
     * is true only for server data.
     */
    public interface Listener {
        void onResponse(JSONObject json, boolean secure);
        void onRawResponse(String s, boolean secure);
    }

    /**
     * Writes the whole JSON text to products.cache, the file openCacheFile reads on a later build;
     * it is skipped when there is no context or toString gives null.
     */
    private void saveProducts(JSONObject json) {
        String data = json.toString();
        if (context != null && data != null) {
            if (CssHttpLoader.instance == null) {
                CssHttpLoader.instance = new CssHttpLoader();
            }
            Utils.writeFile(context, "products.cache", data);
        }
    }

    /**
     * Prefers the cache file. Passing false to ProductsBuilderListener makes a parse failure fall
     * through to loadData, so the bundled asset is the last resort.
     */
    private void loadFromCache() {
        FileInputStream stream = openCacheFile();
        if (stream != null) {
            StreamProductsLoader loader;
            if (StreamProductsLoader.instance == null) {
                StreamProductsLoader.instance = new StreamProductsLoader();
            }
            loader = StreamProductsLoader.instance;
            loader.stream = stream;
            loader.loadProducts(new ProductsBuilderListener(this, false));
        } else {
            loadData();
        }
    }

    /**
     * Synchronized on the builder, so only one thread at a time runs the asset fallback for this
     * instance; a missing asset reports onProductsReady(false) at once.
     */
    public final void loadData() {
        synchronized (this) {
            InputStream stream = openAssetFile();
            if (stream != null) {
                parseStream(stream, true);
            } else if (this.listener != null) {
                this.listener.onProductsReady(false);
            }
        }
    }

    /**
     * Existence is checked first, so a missing file returns null without an exception; any failure
     * to open, including a missing context, is logged and also yields null.
     */
    FileInputStream openCacheFile() {
        FileInputStream stream = null;
        try {
            File file = context.getFileStreamPath("products.cache");
            if (file != null && file.exists()) {
                stream = context.openFileInput("products.cache");
            }
        } catch (FileNotFoundException fnf) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, fnf);
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
        }
        return stream;
    }

    /**
     * Opens the bundled asset through the application-wide Context from ApplicationBase2, so it
     * does not need this builder's context; an IO failure is logged as a warning and yields null.
     */
    private static InputStream openAssetFile() {
        InputStream stream = null;
        try {
            Context context = ApplicationBase2.getInstance();
            AssetManager assetManager = context.getAssets();
            stream = assetManager.open("b");
        } catch (IOException io) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, io);
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
        }
        return stream;
    }

    /**
     * Passing true to ProductsBuilderListener makes an asset that fails to parse end with
     * onProductsReady(false) rather than calling loadData again, which would repeat the same
     * failing parse.
     */
    private void parseStream(InputStream stream, boolean autoDestroy) {
        if (StreamProductsLoader.instance == null) {
            StreamProductsLoader.instance = new StreamProductsLoader();
        }
        StreamProductsLoader.instance.stream = stream;
        StreamProductsLoader.instance.loadProducts(new ProductsBuilderListener(this, true));
    }
}
