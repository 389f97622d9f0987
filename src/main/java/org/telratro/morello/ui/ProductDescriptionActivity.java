/*
 * Shows the detail screen for one product, found in the shared ProductsManager cache by the
 * current Segment, the family id and the title from the launching intent. When the cache is empty,
 * loadProductData picks an environment and fills the cache from a bundled asset or from the
 * network. The loadCallback listener then calls loadContent again, which binds the product's child
 * tabs to three header views, the apply button, the terms block and extra tiles. Picking a header
 * loads that tab's HTML, wrapped with the cached CSS, into a newly inflated WebView, or lists its
 * subtabs as rows. Tapping a row opens InterestRatesActivity, and the apply button sends a
 * tracking request before routing the detail and apply URLs. The footer is placed after fixed
 * delays, once view heights are known.
 */
package org.telratro.morello.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.ActivityUtils;
import app.core.AppStrings;
import app.core.ContactViewBinder;
import app.core.CssCache;
import app.core.DebouncedClickListener2;
import app.core.DeepLinkRouter;
import app.core.DeviceInfo;
import app.core.ErrorDialogRunnable;
import app.core.HtmlUtils;
import app.core.InterestRatesBuilder;
import app.core.InterestRatesHolder;
import app.core.LegacyPromoTileRenderer;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProductsBuilder;
import app.core.ProductsManager;
import app.core.ProductsReadyListener;
import app.core.ProgressUpdater;
import app.core.RequestBuilder;
import app.core.RequestFactory;
import app.core.SimpleDialogButtonListener;
import app.core.TrackingUtils;
import app.core.WebViewUtils;

import org.telratro.morello.data.product.BaseItem;
import org.telratro.morello.data.product.Product;
import org.telratro.morello.data.product.Segment;
import org.telratro.morello.data.product.Tab;
import org.telratro.morello.util.EnvironmentSetting;
import org.bom.bank.R;
import org.qualaro.bank.base.ContactUsBaseActivity;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

/**
 * apiClient is not declared here, so it is inherited from ContactUsBaseActivity, as are the
 * toolbar, tracking and start/stop hooks overridden below.
 */
public class ProductDescriptionActivity extends ContactUsBaseActivity {

    /**
     * Tag passed to the logger for every warning raised by this activity.
     */
    static final String TAG = ProductDescriptionActivity.class.getSimpleName();
    /**
     * The WebView that shows the selected tab's HTML; loadDetails swaps in a new instance on each
     * call, so read this field again rather than keeping an old reference.
     */
    WebView webView = null;
    /**
     * The three header views are assigned in setupTabs; each one's tag holds the index of its tab
     * in the tabs list.
     */
    private TextView featuresTab;
    private TextView essentialsTab;
    private TextView feesTab;
    /**
     * The product's children in their given order; the integer tags on the header views are
     * indexes into this list.
     */
    private List<BaseItem> tabs;
    private ViewGroup subtabContainer;
    /**
     * Set to true once subtab rows have been shown and not reset here, so every later loadDetails
     * call hides the subtab container.
     */
    private boolean subtabShown = false;
    /**
     * bindTab returns early while this is false.
     */
    private boolean applyEnabled = true;
    private String productTitle = null;
    private Product product = null;
    private String familyId = null;
    private String cssStyles = null;
    private String productType;
    /**
     * View id of the highlighted header; it starts at features, so a tap on the features header
     * before any other header is ignored.
     */
    private int selectedTabId = R.id.features_tv;
    /**
     * Filled by bindTab from the apply tab and passed, along with applyUrl, to DeepLinkRouter when
     * the apply button is pressed.
     */
    private String detailUrl;
    private String applyUrl;
    private ViewGroup webViewContainer = null;
    /**
     * Passed to HtmlUtils.replaceVariables for every tab's HTML in setupTabs.
     */
    private Map htmlVariables;
    private ContactViewBinder tabHelper;
    RelativeLayout footer;
    ScrollView scrollView;
    /**
     * Shared ProductsManager singleton whose cache and environment are read and set throughout.
     */
    ProductsManager productService;

    /**
     * Always enables the up arrow and titles the toolbar with the product title extra.
     */
    @Override
    public final void configureToolbar(boolean showAsUpEnabled) {
        // Passes true whatever value the caller gave.
        super.configureToolbar(true);
        productTitle = getIntent().getStringExtra("product_title");
        setToolbarTitle(productTitle);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        // The base class call comes first so the layout exists before loadContent looks up views.
        super.initContent(savedInstanceState);

        apiClient.connect();

        // familyId and productTitle together form the lookup key used by findProduct in
        // loadContent.
        familyId = getIntent().getStringExtra("family_id");
        // BaseAppCompatActivity runs configureToolbar after initContent: the lookup key is read here too.
        productTitle = getIntent().getStringExtra("product_title");
        // Creates the shared manager on first use; loadProductData also reads
        // ProductsManager.instance directly, so it must be set before loadContent runs.
        if (ProductsManager.instance == null) {
            ProductsManager.instance = new ProductsManager();
        }
        productService = ProductsManager.instance;

        loadContent();
    }

    /**
     * Up navigation: when this activity is the only one in its task, LaunchActivity is started
     * first, so a screen is still there after finish().
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            hideKeyboard();
            if (isTaskRoot()) {
                LaunchActivity.start(this);
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Has two paths. With an empty cache it hides the details container and starts loading;
     * loadCallback calls back in here once products are cached. With a filled cache it looks up
     * and binds the product. Any exception in the binding block ends in a timeout dialog whose OK
     * finishes the activity.
     */
    void loadContent() {
        Collection products = productService.cache.productsRoots;
        if (products == null || products.isEmpty()) {
            findViewById(R.id.product_details_container_layout).setVisibility(View.GONE);
            loadProductData();
        } else {

            try {
                product = productService.cache.findProduct(Segment.getSegment(), familyId, productTitle);
                // The family's product type; bindTab hides the live chat view when it contains
                // "noskill".
                productType = productService.cache.findFamilySkill(Segment.getSegment(), familyId);
                if (CssCache.instance == null) {
                    CssCache.instance = new CssCache();
                }
                // The terms section falls back to a plain TextView when this is null or empty.
                cssStyles = CssCache.instance.cssContent;
                showMessage(productTitle);

                scrollView = (ScrollView) findViewById(R.id.product_description_scrollview);
                webViewContainer = (ViewGroup) findViewById(R.id.web_view_container);
                // Must run before selectSubtab, since loadDetails writes into webView and the
                // container.
                addWebView();

                footer = (RelativeLayout) findViewById(R.id.products_footer);
                tabHelper = new ContactViewBinder(this, scrollView);

                setupTabs();
                // Shows the tab bound to the features header first. If no child matched a header
                // type, the tag is null and unboxing it throws, which lands in the catch below.
                selectSubtab((Integer) featuresTab.getTag());

                // Waits 500 ms so the views are laid out and have real heights. If the content and the
                // footer are taller than the scroll view, the footer follows the static content;
                // otherwise it is pinned to the bottom.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A Handler built without a looper uses the current thread's looper, here
                        // the UI thread.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                        // Measures the footer at the scroll view's exact width with an unspecified
                        // height (spec 0). Example: static content 900 px plus footer 200 px is
                        // more than a 1000 px scroll view, so the footer goes below the content;
                        // with 600 px of content it is pinned to the bottom.
                        footer.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), View.MeasureSpec.EXACTLY), 0);
                        if (findViewById(R.id.products_static_content_layout).getHeight() + footer.getMeasuredHeight() > scrollView.getHeight()) {
                            params.addRule(RelativeLayout.BELOW, R.id.products_static_content_layout);
                        } else {
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        }
                        footer.setLayoutParams(params);
                        footer.setVisibility(View.VISIBLE);
                    }
                }, 500);
                // The details become visible at once; the footer is placed half a second later.
                findViewById(R.id.product_details_container_layout).setVisibility(View.VISIBLE);

            } catch (Exception e) {
                // The logger is looked up lazily from CommonsRegistry and stored in the shared
                // holder, the same way everywhere in this class.
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, "Error while getting content from morrello service. Exception:", e);
                ProductDescriptionActivity activity = this;
                SimpleDialogButtonListener dismissListeners = new SimpleDialogButtonListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        activity.finish();
                    }
                };
                String message = getString(R.string.sl_err_03_time_out);
                ErrorDialogRunnable errorDialogRunnable = new ErrorDialogRunnable(this, this, dismissListeners, null, message);
                // Posted to the main looper so the dialog is shown on the UI thread whichever
                // thread reached this point.
                new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
            }
        }
    }

    /**
     * The inflated layout's root is itself a WebView; findViewById on a view returns that view
     * when its id matches, so webView may be the root. webView is set even when there is no
     * container to attach it to.
     */
    private void addWebView() {
        WebView webViewRoot = (WebView) getLayoutInflater().inflate(R.layout.tab_content_webview, null);
        webView = (WebView) webViewRoot.findViewById(R.id.tab_content_webview);
        if (null != webViewContainer) {
            webViewContainer.addView(webViewRoot);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outstate) {

        super.onSaveInstanceState(outstate);

        // Saved under the same keys as the intent extras that configureToolbar and initContent
        // read.
        outstate.putString("product_title", productTitle);
        outstate.putString("family_id", familyId);
    }

    @Override
    public final Map<String, Object> getTrackingData() {
        Map<String, Object> params = new HashMap<>();
        // A single entry: the product title under the placeholder key "${kProductTitle}".
        params.put("${kProductTitle}", productTitle);
        return params;
    }

    /**
     * Shows progress, resolves the environment, then takes one of four paths: the stub asset, an
     * already filled cache, a network load, or a no-connection dialog. The first three end in
     * loadCallback, which turns progress off again.
     */
    private void loadProductData() {
        runOnUiThread(new ProgressUpdater(this, true, null));

        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // "PROD" is used when no environment preference is stored.
        String env = PreferencesHolder.preferences.getStringOrDefault(DefaultSharedPrefConstants.KEY_PRODUCT_ENV, "PROD");
        // Production builds always use the PROD environment
        boolean productionBuild = ((DeviceInfo.peekInstance().flags & 1) > 0);
        // Example: flags 0b101 gives 0b101 & 1 = 1, so PROD is forced; flags 0b100 gives 0, so the
        // stored preference is used.
        env = productionBuild ? "PROD" : env;

        // Environment and brand must be set before the STUB check below and before any load.
        productService.environment.setEnv(env);
        ProductsManager.instance.environment.setBrand(AppStrings.BRAND_NAME);

        // The stub environment installs a builder over the bundled sample, which fills the cache
        // at once, and reports it through the ready callback.
        if (productService.environment.env == EnvironmentSetting.Env.STUB) {
            try {
                // If the asset cannot be opened, the warning is logged and the callback still
                // runs; with the cache still empty, it shows the timeout dialog.
                InputStream in = getAssets().open("stg_productRoot_sample.txt");
                productService.cache.contentLoader = new ProductsBuilder(in);
            } catch (IOException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.warn(TAG, e);
            }
            // The callback is called on the current thread before returning, so loadContent runs
            // again at once.
            loadCallback.onProductsReady(true);
            return;
        }

        // A cache that is already filled needs no loading; the callback rebinds straight away.
        Collection products = productService.cache.productsRoots;
        if (products != null && !products.isEmpty()) {
            loadCallback.onProductsReady(true);

            return;
        }

        if (NetworkCheck.isConnected(this)) {
            // Final copy of the resolved environment for the background thread.
            final String envName = env;

            // A background thread sets up InterestRatesHolder with the same environment and brand
            // and, for STUB, builds rates from two bundled assets. Product loading does not wait
            // for it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (InterestRatesHolder.instance == null) {
                        InterestRatesHolder.instance = new InterestRatesHolder();
                    }
                    InterestRatesHolder.instance.environment.setEnv(envName);
                    InterestRatesHolder.instance.environment.setBrand(AppStrings.BRAND_NAME);

                    if (InterestRatesHolder.instance == null) {
                        InterestRatesHolder.instance = new InterestRatesHolder();
                    }

                    if (InterestRatesHolder.instance.environment.env == EnvironmentSetting.Env.STUB) {
                        AssetManager assetManager = getAssets();
                        // try-with-resources closes both streams. An IOException from either open
                        // is logged and leaves the current rates unchanged.
                        try (InputStream ratesIn = assetManager.open("InterestRates.txt");
                             InputStream comparisonIn = assetManager.open("ComparisonRate.txt")) {
                            if (InterestRatesHolder.instance == null) {
                                InterestRatesHolder.instance = new InterestRatesHolder();
                            }

                            InterestRatesHolder.instance.rates = new InterestRatesBuilder(ratesIn, comparisonIn);
                        } catch (IOException e) {
                            if (LoggerHolder.logger == null) {
                                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                            }
                            LoggerHolder.logger.warn(TAG, "Exception while reading Interest Rates from assets. ", e);
                        }
                    }
                }
            }).start();

            // CSS is loaded only when none is cached, with environment and brand set again just
            // before.
            if (!ProductsManager.hasCachedCss()) {
                productService.environment.setEnv(env);
                ProductsManager.instance.environment.setBrand(AppStrings.BRAND_NAME);

                productService.loadCss(ProductDescriptionActivity.this);
            }
            // Starts the product build; its result comes back through loadCallback.
            productService.buildProducts(ProductDescriptionActivity.this, loadCallback);

            return;
        }

        // Offline with an empty cache: the dialog's OK finishes the activity.
        ProductDescriptionActivity activity = this;
        SimpleDialogButtonListener dismissListeners = new SimpleDialogButtonListener() {
            @Override
            public void onPositiveButtonClick() {
                activity.finish();
            }
        };
        String message = getString(R.string.no_internet_connection);
        ErrorDialogRunnable errorDialogRunnable = new ErrorDialogRunnable(this, this, dismissListeners, null, message);
        new Handler(Looper.getMainLooper()).post(errorDialogRunnable);
    }

    /**
     * Binds the apply tab. Its title goes to the row title and its subtitle to the button text,
     * each only when non-empty. Its URLs are stored for the click handler and the button is shown.
     */
    private void bindTab(Tab tab) {
        if (!applyEnabled) {
            return;
        }
        String title = tab.getTitle();
        if (title != null && !title.isEmpty()) {
            TextView titleView = (TextView) findViewById(R.id.tv_prod_row_title);
            titleView.setText(title);
        }

        Button applyNowButton = (Button) findViewById(R.id.apply_now_button);
        String subTitle = tab.getSubtitle();
        if (subTitle != null && !subTitle.isEmpty()) {
            applyNowButton.setText(subTitle);
        }

        detailUrl = tab.getProductDetailUrl();
        applyUrl = tab.getProductApplyUrl();
        WebViewUtils.setClickListener(applyNowButton, tabClickListener);
        applyNowButton.setVisibility(View.VISIBLE);

        // Reads the field productType set in loadContent, not the same-named local inside
        // setupTabs.
        if (null != productType && productType.toLowerCase().contains("noskill")) {
            View liveChat = scrollView.findViewById(R.id.live_chat_tv);
            liveChat.setVisibility(View.GONE);
        }
    }

    /**
     * Walks the product's children in order. counter gives every child its index in tabs whatever
     * its type, while tabViewIndex counts only header children. Example: children [apply,
     * features, fees, terms] give features tag 1 in the features_tv slot and fees tag 2 in the
     * essentials_tv slot. Slots fill in order, not by name, and a fourth header child would run
     * past the three-slot array.
     */
    private void setupTabs() {
        // The three header fields are assigned inside the array initializer.
        final TextView[] tabsTextViews = new TextView[]{featuresTab = (TextView) findViewById(R.id.features_tv),
                essentialsTab = (TextView) findViewById(R.id.essentails_tv),
                feesTab = (TextView) findViewById(R.id.fees_tv)};
        int counter = 0;
        int tabViewIndex = 0;

        List<BaseItem> products = product.getChildren();
        tabs = products;
        for (BaseItem item : products) {
            int tabId = counter++;
            // Every child is cast to Tab, so any other BaseItem subtype throws here.
            Tab tab = (Tab) item;

            // Replace html variables in content.
            tab.setTabHtmlContent(HtmlUtils.replaceVariables(tab.getTabHtmlContent(), htmlVariables));

            // This local shadows the productType field within the loop.
            String productType = item.getProductNodeType();
            String title = item.getTitle();

            // Matching is by substring and the header check comes first, so a type containing both
            // "fees" and "terms" is treated as a header.
            if (productType.contains("features") || item.getProductNodeType().contains("essentials") || item.getProductNodeType().contains("fees")) {
                tabsTextViews[tabViewIndex].setText(Html.fromHtml(title));
                // The tag is the child's index in tabs, which selectSubtab and the click handler
                // use.
                tabsTextViews[tabViewIndex].setTag(tabId);
                tabsTextViews[tabViewIndex].setContentDescription(title + " " + "button");
                ((View) tabsTextViews[tabViewIndex].getParent()).setVisibility(View.VISIBLE);
                tabViewIndex++;
            } else if (productType.contains("apply")) {
                applyEnabled = true;
                bindTab(tab);
            } else if (productType.contains("terms")) {
                WebView tncWebView;
                String tncData = tab.getTabHtmlContent();
                // The WebView is used only when both CSS and terms content are non-empty;
                // otherwise the HTML goes into a TextView with clickable links.
                if (cssStyles != null && !cssStyles.isEmpty() && tncData != null && !tncData.isEmpty()) {
                    StringBuilder tncHtml = new StringBuilder();
                    tncHtml.append("<!DOCTYPE html>")
                            .append(" <html><head>")
                            .append("  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
                            .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\">")
                            .append(" <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">")
                            .append(" <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">")
                            .append("<style>")
                            .append(cssStyles)
                            .append("</style>")
                            .append("</head>")
                            .append("<body style=\"margin: 0; padding: 0\">")
                            .append("<div class=\"terms\">")
                            .append(tncData)
                            .append("</div>")
                            .append("</body></html>");

                    tncWebView = (WebView) findViewById(R.id.terms_conditions_WV);
                    WebViewUtils.reset(tncWebView);
                    // Loaded with a null base URL, so any relative links in the content have no
                    // base.
                    tncWebView.loadDataWithBaseURL(null, tncHtml.toString(), "text/html", "UTF-8", null);

                    final ProductDescriptionActivity context = this;
                    // Returning true stops the WebView from navigating itself; links open through
                    // ActivityUtils.openUrl.
                    tncWebView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            ActivityUtils.openUrl(context, url);
                            return true;
                        }
                    });
                    tncWebView.setVisibility(View.VISIBLE);
                } else {
                    TextView tncTextView = (TextView) findViewById(R.id.terms_conditions_TV);
                    tncTextView.setText(Html.fromHtml(tab.getTabHtmlContent()));
                    tncTextView.setVisibility(View.VISIBLE);
                    // LinkMovementMethod makes the links produced by Html.fromHtml respond to
                    // taps.
                    tncTextView.setMovementMethod(LinkMovementMethod.getInstance());
                }

                TextView tncHeader = (TextView) findViewById(R.id.tv_tnc_header);
                tncHeader.setText(Html.fromHtml(title));
                tncHeader.setVisibility(View.VISIBLE);

            } else {
                productType.contains("calculator");

                if (productType.contains("image_top")) {
                    LinearLayout tileContainer = (LinearLayout) findViewById(R.id.tile_container);
                    // Renders the first grandchild as a tile, so an image_top item needs at least
                    // one child.
                    new LegacyPromoTileRenderer(this).renderIcon(tileContainer, item.getChildren().get(0));
                } else if (productType.equals("contactno")) {
                    if (title != null && !title.isEmpty()) {
                        String contactText = getString(R.string.call_helpline_template, title);
                        ViewGroup contactView = (ViewGroup) scrollView.findViewById(R.id.call_helpline_layout);
                        TextView contactInfoNode = (TextView) contactView.findViewById(R.id.call_to_apply_TV);

                        // Only the inner TextView is null-checked; the title is set into it
                        // through the string template.
                        if (null != contactInfoNode) {
                            contactInfoNode.setText(contactText);
                        }
                    }
                }
            }
        }

        TextView descPageTitleTV = (TextView) findViewById(R.id.desc_page_title_tv);
        // The product's own subtitle heads the page.
        descPageTitleTV.setText(product.getSubtitle());

        // The listener is set on all three headers, including any that stayed hidden.
        WebViewUtils.setClickListener(featuresTab, tabClickListener);
        WebViewUtils.setClickListener(essentialsTab, tabClickListener);
        WebViewUtils.setClickListener(feesTab, tabClickListener);
    }

    /**
     * tabPosition is an index into tabs, taken from a header's tag. A tab without children has its
     * HTML loaded into the WebView; otherwise its children become tappable rows that replace the
     * WebView.
     */
    private void selectSubtab(int tabPosition) {
        List<BaseItem> subtabs = tabs.get(tabPosition).getChildren();

        if (subtabs == null || subtabs.isEmpty()) {
            loadDetails(tabs.get(tabPosition).getTabHtmlContent());
        } else {
            subtabShown = true;
            subtabContainer = (ViewGroup) findViewById(R.id.subtab_content_layout);
            // Old rows are cleared so switching tabs does not pile them up.
            subtabContainer.removeAllViews();

            for (BaseItem item : subtabs) {
                Tab subTab = (Tab) item;

                String itemDescription = subTab.getSubtitle();
                String itemTitle = subTab.getTitle();
                String tabContent = subTab.getTabHtmlContent();

                View subtabRowItem = createSubtabRow(itemDescription, itemTitle, tabContent);
                subtabContainer.addView(subtabRowItem);
            }

            if (null != webView) {
                webView.setVisibility(View.GONE);
            }
            subtabContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The row carries the subtab's HTML in its hidden_input TextView, which the click handler
     * reads back. The handler recognises a row only when the inflated root's id is
     * product_desc_subtab_layout_row.
     */
    private View createSubtabRow(String itemDescription, String itemTitle, String tabContent) {
        View subTabRow = getLayoutInflater().inflate(R.layout.product_desc_subtab_layout_row, null);

        TextView title = (TextView) subTabRow.findViewById(R.id.tv_prod_row_desc_tv);
        title.setText(itemTitle);

        TextView description = (TextView) subTabRow.findViewById(R.id.item_action_tv);
        description.setText(itemDescription);

        TextView data = (TextView) subTabRow.findViewById(R.id.hidden_input);
        data.setText(tabContent);

        WebViewUtils.setClickListener(subTabRow, tabClickListener);

        return subTabRow;
    }

    /**
     * Turns progress off, then either reports failure or rebinds. A ready flag with an empty cache
     * still shows the timeout dialog, so loadContent is called again only when its filled-cache
     * branch will run.
     */
    private final ProductsReadyListener loadCallback = new ProductsReadyListener() {
        @Override
        public void onProductsReady(boolean ready) {
            ProductDescriptionActivity activity = ProductDescriptionActivity.this;
            // Progress changes are posted to the UI thread.
            activity.runOnUiThread(new ProgressUpdater(activity, false, null));

            Collection products = productService.cache.productsRoots;
            if (!(ready && products != null && !products.isEmpty())) {
                SimpleDialogButtonListener dismissListeners = new SimpleDialogButtonListener() {
                    @Override
                    public void onPositiveButtonClick() {
                        // finish() here is the enclosing activity's.
                        finish();
                    }
                };
                String message = getString(R.string.sl_err_03_time_out);

                ErrorDialogRunnable errorDialogRunnable = new ErrorDialogRunnable(activity, activity, dismissListeners, null, message);
                new Handler(Looper.getMainLooper()).post(errorDialogRunnable);

                return;
            }

            loadContent();
        }
    };

    /**
     * Wraps the tab HTML in a page with the cached CSS inside a product-details div and loads it
     * into a fresh WebView. After the page finishes, the WebView is shown after 150 ms, and the
     * footer is placed 500 ms after that by the same rule as in loadContent.
     */
    private void loadDetails(final String tabHtmlContent) {
        String data = tabHtmlContent;

        // Every call after addWebView finds a child here, so each load, the first included, uses a
        // newly inflated WebView.
        if (null != webViewContainer && webViewContainer.getChildCount() > 0) {
            webViewContainer.removeAllViews();
            addWebView();
        }
        StringBuilder htmlContent = new StringBuilder();
        htmlContent.append("<!DOCTYPE html>")
                .append(" <html><head>")
                .append("  <meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=0, minimum-scale=1.0, maximum-scale=1.0\">")
                .append(" <meta name=\"apple-mobile-web-app-capable\" content=\"yes\">")
                .append(" <meta name=\"apple-mobile-web-app-status-bar-style\" content=\"black\">")
                .append("<style>")
                .append(cssStyles)
                .append("</style>")
                .append("</head>")
                .append("<body style=\"margin: 0; padding: 0\">")
                .append("<div class=\"product-details\">")
                .append(data)
                .append("</div>")
                .append("</body></html>");
        WebViewUtils.reset(webView);
        webView.loadDataWithBaseURL(null, htmlContent.toString(), "text/html", "UTF-8", null);
        // Wide viewport is turned on after the load call.
        webView.getSettings().setUseWideViewPort(true);

        // After 50 ms the subtab rows are hidden whenever rows were shown at any earlier point.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (subtabShown) {
                    subtabContainer.setVisibility(View.GONE);
                    webView.requestLayout();
                }
            }
        }, 50);

        final ProductDescriptionActivity activity = this;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                ActivityUtils.openUrl(activity, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // WebViewUtils.onPageFinished is called before the superclass.
                WebViewUtils.onPageFinished(view);
                super.onPageFinished(view, url);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the WebView again, since selectSubtab hides it when rows are
                        // listed.
                        webView.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

                                footer.measure(View.MeasureSpec.makeMeasureSpec(scrollView.getWidth(), View.MeasureSpec.EXACTLY), 0);
                                if (findViewById(R.id.products_static_content_layout).getHeight() + footer.getMeasuredHeight() > scrollView.getHeight()) {
                                    params.addRule(RelativeLayout.BELOW, R.id.products_static_content_layout);
                                } else {
                                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                }

                                footer.setLayoutParams(params);
                                footer.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                }, 150);
            }
        });
    }

    /**
     * Shared by the headers, the apply button and the subtab rows, and dispatches on view id.
     * selectedTabId only ever holds a header id, so taps on the button and rows always get past
     * the check below.
     */
    private final DebouncedClickListener2 tabClickListener = new DebouncedClickListener2() {
        @Override
        public void onDebouncedClick(View view) {
            final int viewId = view.getId();
            if (viewId == selectedTabId) {
                return;
            }

            if (viewId == R.id.features_tv) {
                // Each header branch loads its tab, highlights its own header, dims the one stored
                // in selectedTabId, then stores the new id; the order matters because the dimming
                // reads the old id.
                selectSubtab((int) featuresTab.getTag());

                ((View) featuresTab.getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.products_header));
                featuresTab.setTextColor(getResources().getColor(R.color.product_tab_selected_font_color));

                ((View) findViewById(selectedTabId).getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.products_header_unselected));
                ((TextView) findViewById(selectedTabId)).setTextColor(getResources().getColor(R.color.product_tab_font_color));
                selectedTabId = viewId;
            } else if (viewId == R.id.essentails_tv) {
                selectSubtab((int) essentialsTab.getTag());

                ((View) essentialsTab.getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.products_header));
                essentialsTab.setTextColor(getResources().getColor(R.color.product_tab_selected_font_color));

                ((View) findViewById(selectedTabId).getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.products_header_unselected));
                ((TextView) findViewById(selectedTabId)).setTextColor(getResources().getColor(R.color.product_tab_font_color));
                selectedTabId = viewId;
            } else if (viewId == R.id.fees_tv) {
                selectSubtab((int) feesTab.getTag());

                ((View) feesTab.getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.products_header));
                feesTab.setTextColor(getResources().getColor(R.color.product_tab_selected_font_color));

                ((View) findViewById(selectedTabId).getParent()).setBackgroundDrawable(getResources().getDrawable(R.drawable.products_header_unselected));
                ((TextView) findViewById(selectedTabId)).setTextColor(getResources().getColor(R.color.product_tab_font_color));
                selectedTabId = viewId;
            }

            // Offline shows a dialog with no button listener and stops. Otherwise a tracking
            // request is sent, and a tracking failure is only logged, so routing still happens.
            if (viewId == R.id.apply_now_button) {
                if (!NetworkCheck.isConnected(ProductDescriptionActivity.this)) {
                    final String message = getString(R.string.no_internet_connection);
                    ErrorDialogRunnable errorDialogRunnable = new ErrorDialogRunnable(ProductDescriptionActivity.this, ProductDescriptionActivity.this, null, null, message);
                    new Handler(Looper.getMainLooper()).post(errorDialogRunnable);

                    return;
                } else {
                    // The page path segment is the button text plus the title, both without
                    // spaces. Example: "Apply now" and "Gold Card" give "ApplynowGoldCard", and
                    // the path becomes brand:appName:ApplynowGoldCard.
                    String titleNoSpaces = productTitle.replaceAll(" ", "");
                    Context applicationContext = ProductDescriptionActivity.this.getApplicationContext();
                    String[] pathParts = {((Button) view).getText().toString().replaceAll(" ", "") + titleNoSpaces};
                    try {
                        RequestBuilder request = RequestFactory.getInstance(applicationContext);
                        // Clears variables left on the factory-supplied request from earlier use.
                        request.clearVars();
                        // Uses the same flag bit as loadProductData.
                        request.productionBuild = (DeviceInfo.peekInstance().flags & 1) > 0;
                        String appName = AppStrings.appName;
                        String brand = AppStrings.BRAND_NAME.toLowerCase();
                        request.setEvar(6, brand);
                        String pagePath = brand + ":" + appName;
                        request.setEvar(1, pagePath);
                        // pathParts holds one element, so evar 2 is set once to the full path.
                        for (String part : pathParts) {
                            pagePath = pagePath + ":" + part;
                            request.setEvar(2, pagePath);
                        }
                        request.setHierarchy(1, pagePath);
                        request.pageName = pagePath;
                        request.channel = AppStrings.CHANNEL;
                        request.setEvar(7, AppStrings.CHANNEL);
                        // Uses the default locale for day and time formatting.
                        DateFormat format = new SimpleDateFormat("EEE HH:mm");
                        Calendar now = Calendar.getInstance();
                        // Round the minutes to the nearest half hour
                        now.set(Calendar.MINUTE, Math.round(now.get(Calendar.MINUTE) / 30.0F) * 30);
                        request.setEvar(10, format.format(now.getTime()));
                        request.setEvar(25, "D=vid");
                        String brandLower = AppStrings.BRAND_NAME.toLowerCase();
                        // Joins app name, lowercase brand, app version, device model and "android"
                        // plus the OS release, with colons between them.
                        request.setEvar(52,
                                new StringBuilder(AppStrings.appName).append(":").append(brandLower).append(":")
                                        .append(TrackingUtils.getAppVersion(applicationContext)).append(":").append(Build.MODEL).append(":")
                                        .append("android").append(Build.VERSION.RELEASE).toString());
                        request.setEvar(53, NetworkCheck.getNetworkType(applicationContext));
                        request.setProp(1, "D=v1");
                        request.setProp(2, "D=v2");
                        request.setProp(3, "D=v3");
                        request.setProp(4, "D=v4");
                        request.setProp(5, "D=v5");
                        request.setProp(6, "D=v6");
                        request.setProp(10, "D=v10");
                        request.setProp(25, "D=vid");
                        request.setProp(39, request.visitorId);
                        request.setProp(40, "unsecure");
                        request.setProp(52, "D=v52");
                        request.setProp(53, "D=v53");
                        request.setProp(63, "en");
                        request.currencyCode = "AUD";
                        // Overrides the channel value set a few lines above.
                        request.channel = "D=v7";
                        request.track();
                    } catch (Exception e) {
                        String trackingTag = TrackingUtils.TAG;
                        if (LoggerHolder.logger == null) {
                            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                        }
                        LoggerHolder.logger.warn(trackingTag, e);
                    }
                }
                // Routes with the URLs stored by bindTab; both stay null if no apply tab was
                // bound.
                DeepLinkRouter.handleUri(ProductDescriptionActivity.this, detailUrl, applyUrl);
            } else if (viewId == R.id.product_desc_subtab_layout_row) {

                // A subtab row opens InterestRatesActivity with the product title and the row's
                // hidden markup.
                Intent intent = new Intent(ProductDescriptionActivity.this, InterestRatesActivity.class);
                intent.putExtra("product_title", productTitle);

                TextView returnValueTV = (TextView) view.findViewById(R.id.hidden_input);
                String markup = returnValueTV.getText().toString();
                intent.putExtra("markup", markup);

                startActivity(intent);
            }
        }
    };

    @Override
    public final void showNearestBranch(String branch) {
        TextView nearestBusinessBranchTV = (TextView) findViewById(R.id.nearest_business_branch_TV);
        // Null-checked because the layout may not include the branch view.
        if (null != nearestBusinessBranchTV) {
            nearestBusinessBranchTV.setText(branch);
        }
    }

    @Override
    public final void onStartHook() {
        // apiClient is connected while the activity is started and disconnected when it stops.
        if (null != apiClient) {
            apiClient.connect();
        }
    }

    @Override
    public final void onStopHook() {
        if (null != apiClient) {
            apiClient.disconnect();
        }
    }

    @Override
    public final int getLayoutId() {
        return R.layout.product_description_layout;
    }

    /**
     * Starts LaunchActivity when this is the task's last activity; returning false leaves the back
     * press to the normal handling.
     */
    @Override
    public final boolean onBackHandled() {
        if (isTaskRoot()) {
            LaunchActivity.start(this);
        }

        return false;
    }
}
