/*
 * Applies JSON read from a stream to the shared ProductCatalog on behalf of a ProductsBuilder, and
 * decides what happens next. Success, meaning a "products" object was parsed, reports
 * onProductsReady(true). On failure, fromCache chooses between reporting false and trying
 * builder.loadData. onRawResponse only logs.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.telratro.morello.data.product.ProductsRoot;
import org.telratro.morello.data.product.PromotionsRoot;
import org.json.JSONObject;

final class ProductsBuilderListener implements ProductsBuilder.Listener
{
    private ProductsBuilder builder;
    /**
     * Set to false for the cache-file load, so a failure falls back to the bundled asset; set to
     * true for the asset itself, so a failure ends the chain.
     */
    private boolean fromCache;

    ProductsBuilderListener(ProductsBuilder builder, boolean fromCache) {
        this.builder = builder;
        this.fromCache = fromCache;
    }

    @Override
    public final void onResponse(JSONObject json, boolean secure) {
        boolean parsed = false;
        try {
            if (ProductCatalog.instance == null) {
                ProductCatalog.instance = new ProductCatalog();
            }
            ProductCatalog catalog = ProductCatalog.instance;
            catalog.productsRoots.clear();
            catalog.promotionsRoots.clear();
            // A null json throws here and is handled like any parse failure.
            JSONObject productsNode = json.getJSONObject("products");
            catalog.productsRoots.add(new ProductsRoot(productsNode, null));
            // Set before promotions are read, so bad promotions still count as success. For
            // example, valid products plus a malformed promotions value gives a products root, no
            // promotions root, and readiness true.
            parsed = true;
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
        Object productsData = parsed ? json.optJSONObject("products") : null;
        if (productsData != null) {
            if (builder.listener != null) {
                builder.listener.onProductsReady(true);
            }
        } else if (fromCache) {
            if (builder.listener != null) {
                builder.listener.onProductsReady(false);
            }
        } else {
            builder.loadData();
        }
    }

    @Override
    public final void onRawResponse(String s, boolean secure) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info(ProductsBuilder.TAG, "responseReceived()");
    }
}
