/*
 * Starts the product CSS download and the product build for the current EnvironmentSetting, using
 * the ProductCatalog singleton as its cache. loadCss builds the brand-specific CSS URL and routes
 * the result into CssCache through CssCacheListener. buildProducts creates a ProductsBuilder,
 * which begins loading at once, and hasCachedCss reports whether any CSS text has arrived.
 */
package app.core;

import android.content.Context;

import org.telratro.morello.util.EnvironmentSetting;
import org.telratro.morello.util.PList;

public final class ProductsManager
{
    public static ProductsManager instance;

    public ProductCatalog cache;
    public EnvironmentSetting environment;

    public ProductsManager() {
        if (ProductCatalog.instance == null) {
            ProductCatalog.instance = new ProductCatalog();
        }
        this.cache = ProductCatalog.instance;
        this.environment = new EnvironmentSetting();
    }

    public final void loadCss(Context context) {
        if (CssCache.instance == null) {
            CssCache.instance = new CssCache();
        }
        CssCache c = CssCache.instance;

        EnvironmentSetting environment = this.environment;
        EnvironmentSetting.Brand brand = environment.brand;

        String url = PList.PRODUCT_CSS_SERVICE_URL.getUrl(environment.env);
        String brandName = PList.BRAND_NAME_STRING.getBrandString(brand);
        // Fills the service URL's format arguments with the brand domain name and then the brand
        // name twice.
        url = String.format(url, new Object[] {PList.BRAND_DOMAIN_NAME_STRING
                .getBrandString(brand), brandName, brandName });

        // Set before the request, because CssCacheListener uses this context to write or read the
        // CSS cache file.
        c.context = context;
        if (CssHttpLoader.instance == null) {
            CssHttpLoader.instance = new CssHttpLoader();
        }
        CssHttpLoader.instance.plainUrl = url;

        ProductsSource source = CssHttpLoader.instance;
        source.loadCss(new CssCacheListener(c));
    }

    public final void buildProducts(Context context, ProductsReadyListener listener) {
        EnvironmentSetting e = this.environment;

        // The product service value carries no scheme, but a stub environment's host URL does.
        String url = PList.getProductServiceUrl(e);
        url = url.contains("://") ? url : "https://" + url;
        // The constructor starts the load, so this line both triggers loading and keeps the
        // builder on the catalog.
        cache.contentLoader = new ProductsBuilder(context, listener, url);
    }

    public static boolean hasCachedCss() {
        if (CssCache.instance == null) {
            CssCache.instance = new CssCache();
        }
        CssCache c = CssCache.instance;
        return (c.cssContent != null) && (c.cssContent.length() > 0);
    }
}
