/*
 * Shows an interest-rate product page in a WebView. It takes the product markup from the launching
 * intent, fills it with the primary rates through HtmlUtils.formatMarkup, and wraps it with the
 * cached product CSS into a full HTML document. After the page loads, InterestRatesWebViewClient
 * schedules InterestRatesLayoutRunnable, which reads containerView and footerContainer from here
 * to place the footer. The InterestRatesHolder, ProductsManager, CssCache and logger singletons
 * are each created on first use.
 */
package org.telratro.morello.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorrifen.banking.commons.CommonsRegistry;
import java.util.Map;

import app.core.ContactViewBinder;
import app.core.CssCache;
import app.core.HtmlUtils;
import app.core.InterestRatesBuilder;
import app.core.InterestRatesHolder;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.ProductsManager;

import org.bom.bank.R;

public class InterestRatesActivity extends ProductsActivityBase {

    private String productsCss;
    private String htmlContent;
    /**
     * Package-visible so InterestRatesLayoutRunnable can read both views; they are assigned before
     * the page is loaded, so they are set by the time that runnable runs.
     */
    ViewGroup containerView;
    ViewGroup footerContainer;

    @Override
    public final void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        String intentProductTitle = getIntent().getStringExtra("product_title");
        String item = getIntent().getStringExtra("markup");
        setProductTitle(intentProductTitle);
        if (InterestRatesHolder.instance == null) {
            InterestRatesHolder.instance = new InterestRatesHolder();
        }
        InterestRatesBuilder rates = InterestRatesHolder.instance.rates;
        // A freshly created holder may have no rates yet, in which case a null map reaches
        // formatMarkup.
        Map rate = rates == null ? null : rates.primaryRates;
        htmlContent = HtmlUtils.formatMarkup(item, rate);
        if (ProductsManager.instance == null) {
            ProductsManager.instance = new ProductsManager();
        }
        if (CssCache.instance == null) {
            CssCache.instance = new CssCache();
        }
        productsCss = CssCache.instance.cssContent;
        StringBuilder append = new StringBuilder("morrelloProductsCSS: ").append(productsCss);
        // The logger is looked up from CommonsRegistry only once, then reused from LoggerHolder.
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info("InterestRatesActivity", append.toString());
        StringBuilder logMessage = new StringBuilder("htmlContent: ").append(htmlContent);
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.info("InterestRatesActivity", logMessage.toString());
        String fixedTermTitle = getResources().getString(R.string.fixed_term_deposit);
        // This replaces the intent title set earlier, so the toolbar ends up showing the
        // fixed-term deposit string.
        setProductTitle(fixedTermTitle);
        containerView = findViewById(R.id.interest_rates_container);
        footerContainer = findViewById(R.id.footer);
        new ContactViewBinder(this, containerView);
        // The head fixes the viewport to the device width and disables user scaling; the cached
        // CSS is placed inside the style element opened here.
        StringBuilder docStart = new StringBuilder("<!DOCTYPE html> <html><head>  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\"> <meta name=\"apple-mobile-web-app-capable\" content=\"yes\"> <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\"><style>");
        StringBuilder withStyles = docStart.append(productsCss);
        StringBuilder withBodyStart = withStyles.append("</style></head>").append("<body><div class=\"product-details\">");
        StringBuilder withContent = withBodyStart.append(htmlContent);
        StringBuilder withBodyEnd = withContent.append("</div></body></html>");
        String html = withBodyEnd.toString();
        WebView webView = findViewById(R.id.id_wv);
        // With a null base URL the document has no origin for relative links, and the markup is
        // decoded as UTF-8.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        // The client's onPageFinished starts the delayed footer placement for this activity.
        WebViewClient webViewClient = new InterestRatesWebViewClient(this);
        webView.setWebViewClient(webViewClient);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.interest_rates_activity_layout;
    }
}
