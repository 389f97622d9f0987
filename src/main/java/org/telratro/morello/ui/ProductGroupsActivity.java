/*
 * Lists the products of one product family as grouped rows. initContent calls
 * loadProductsFromCache. When ProductsManager's cache has no product roots, loadProducts picks the
 * environment and brand. It then either reads a bundled sample (STUB), starts a network build, or
 * shows an offline dialog. The result comes back through ProductGroupsReadyListener, which calls
 * loadProductsFromCache again. Once roots exist, the segment item at baseItemIndex gives a family
 * id, and populateGroups inflates that family's children. Tapping a row opens
 * ProductDescriptionActivity.
 */
package org.telratro.morello.ui;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppStrings;
import app.core.BaseAppCompatActivity;
import app.core.ContactViewBinder;
import app.core.DebouncedClickListener2;
import app.core.DeviceInfo;
import app.core.ErrorDialogRunnable;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProductsBuilder;
import app.core.ProductsManager;
import app.core.ProductsReadyListener;
import app.core.ProgressUpdater;
import app.core.SimpleDialogButtonListener;
import app.core.WebViewUtils;

import org.telratro.morello.data.product.BaseItem;
import org.telratro.morello.data.product.Group;
import org.telratro.morello.data.product.Product;
import org.telratro.morello.data.product.Segment;
import org.telratro.morello.util.EnvironmentSetting;
import org.bom.bank.R;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public class ProductGroupsActivity extends BaseAppCompatActivity {

    private static final String TAG = "ProductGroupsActivity";
    /**
     * Set only when the intent carries a non-empty productGroup; otherwise it stays null and is
     * reported as null in tracking data.
     */
    private String productCategory;
    /**
     * Taken from the selected segment item and passed to ProductDescriptionActivity with each row
     * click.
     */
    private String familyId;
    private NestedScrollView scrollView;
    /**
     * Index into the current segment's items; it defaults to -1 when the extra is missing.
     */
    private int baseItemIndex;
    private ViewGroup footerView;
    /**
     * Created in the constructor; both the sample path and the network build report completion
     * through it.
     */
    private ProductsReadyListener loadCallback;
    private ProductsManager productRepository;
    /**
     * Identifies the product only by the title text in the tapped row plus the current familyId.
     */
    private DebouncedClickListener2 itemClickListener = new DebouncedClickListener2() {
        @Override
        public final void onDebouncedClick(View v) {
            String title = ((TextView) v.findViewById(R.id.prod_title_tv)).getText().toString();
            Intent intent = new Intent(ProductGroupsActivity.this, ProductDescriptionActivity.class);
            intent.putExtra("product_title", title);
            intent.putExtra("family_id", ProductGroupsActivity.this.familyId);
            ProductGroupsActivity.this.startActivity(intent);
        }
    };

    public ProductGroupsActivity() {
        this.loadCallback = new ProductGroupsReadyListener(this);
    }

    @Override
    public final void configureToolbar(boolean showUp) {
        // The Up button is requested regardless of the showUp argument.
        super.configureToolbar(true);
        String productGroup = getIntent().getStringExtra("productGroup");
        // A null or empty productGroup falls back to the generic products title and leaves
        // productCategory unset.
        if (productGroup != null && !productGroup.isEmpty() ? false : true) {
            setTitle(R.string.products);
            return;
        }
        this.productCategory = productGroup;
        setToolbarTitle(productGroup);
    }

    @Override
    public final void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.product_groups_layout);
        try {
            this.baseItemIndex = getIntent().getIntExtra("baseItemIndex", -1);
            loadProductsFromCache();
        } catch (Exception e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.error(TAG, e);
        }
    }

    /**
     * Package-visible so ProductGroupsReadyListener can re-enter it after a load; the second pass
     * finds roots and takes the populated branch.
     */
    final void loadProductsFromCache() {
        if (ProductsManager.instance == null) {
            ProductsManager.instance = new ProductsManager();
        }
        this.productRepository = ProductsManager.instance;
        if (this.productRepository != null) {
            Collection<?> values = this.productRepository.cache.productsRoots;
            // An empty cache defers everything to loadProducts, which calls back here through
            // loadCallback.
            if ((values == null || values.isEmpty() ? 1 : 0) != 0) {
                loadProducts();
                return;
            }
            ProductsManager productsManager = this.productRepository;
            String segment = Segment.getSegment();
            List<BaseItem> segmentItems = productsManager.cache.getSegmentItems(segment);
            if (!(segmentItems == null || segmentItems.isEmpty())) {
                // baseItemIndex must be within segmentItems, or get throws and initContent logs
                // the exception.
                BaseItem item = segmentItems.get(this.baseItemIndex);
                // The product node type serves as the family id used to look up the children
                // below.
                this.familyId = item.getProductNodeType();
                if (!(this.familyId == null || this.familyId.isEmpty())) {
                    if (ProductsManager.instance == null) {
                        ProductsManager.instance = new ProductsManager();
                    }
                    ProductsManager sharedManager = ProductsManager.instance;
                    String currentSegment = Segment.getSegment();
                    List<BaseItem> familyChildren = sharedManager.cache.getFamilyChildren(currentSegment, this.familyId);
                    // A family with no children draws nothing.
                    if (familyChildren != null && !familyChildren.isEmpty()) {
                        populateGroups(familyChildren);
                    }
                }
            }
        }
    }

    private void loadProducts() {
        // The progress indicator shown here is hidden by ProgressUpdater(false) in the offline
        // branch or in the ready listener.
        runOnUiThread(new ProgressUpdater(this, true, null));
        DefaultSharedPrefConstants constants = DefaultSharedPrefConstants.KEY_PRODUCT_ENV;
        if (PreferencesHolder.provider == null) {
            PreferencesHolder.provider = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesStore preferencesStore = PreferencesHolder.provider;
        String envName = "PROD";
        // PROD is the fallback both when nothing is stored and when the device flag below is set.
        String storedEnv = preferencesStore.getStringOrDefault(constants, "PROD");
        // Bit 0 of the device flags forces the PROD environment over the stored one
        boolean forceProd = (DeviceInfo.peekInstance().flags & 1) != 0;
        // For example, flags 3 has bit 0 set and keeps PROD, while flags 2 uses the stored value.
        if (!forceProd) {
            envName = storedEnv;
        }
        this.productRepository.environment.setEnv(envName);
        // This is the same object as productRepository, which loadProductsFromCache assigned from
        // ProductsManager.instance.
        ProductsManager instance = ProductsManager.instance;
        String brandName = AppStrings.BRAND_NAME;
        instance.environment.setBrand(brandName);
        // In the STUB environment the sample asset feeds the products builder, which fills the
        // cache at once; loadCallback then reports it.
        if (this.productRepository.environment.env == EnvironmentSetting.Env.STUB) {
            InputStream sampleStream;
            AssetManager assets = getAssets();
            try {
                sampleStream = assets.open("stg_productRoot_sample.txt");
                this.productRepository.cache.contentLoader = new ProductsBuilder(sampleStream);
                // Reporting success makes the listener call loadProductsFromCache, which now finds
                // the roots filled from the sample.
                this.loadCallback.onProductsReady(true);
                return;
            } catch (IOException e) {
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(TAG, e);
                return;
            }
        }
        Collection<?> values = this.productRepository.cache.productsRoots;
        // Roots already present are reported as success at once, without a network request.
        if ((values == null || values.isEmpty() ? 0 : 1) != 0) {
            this.loadCallback.onProductsReady(true);
        } else if (NetworkCheck.isNetworkAvailable(this)) {
            // buildProducts reports its outcome through loadCallback.
            this.productRepository.buildProducts(getApplicationContext(), this.loadCallback);
            // CSS is fetched only when none is cached; the environment and brand are applied again
            // before that request.
            if (!ProductsManager.hasCachedCss()) {
                this.productRepository.environment.setEnv(envName);
                ProductsManager.instance.environment.setBrand(AppStrings.BRAND_NAME);
                this.productRepository.loadCss(getApplicationContext());
            }
        } else {
            // Without a network, the progress is hidden and a no-internet dialog is shown, whose
            // positive button finishes the activity.
            runOnUiThread(new ProgressUpdater(this, false, null));
            SimpleDialogButtonListener finishListener = new SimpleDialogButtonListener() {
                @Override
                public final void onPositiveButtonClick() {
                    ProductGroupsActivity.this.finish();
                }
            };
            String offlineMessage = getString(R.string.no_internet_connection);
            new Handler(Looper.getMainLooper()).post(new ErrorDialogRunnable(this, this, finishListener, null, offlineMessage));
        }
    }

    /**
     * Each top-level item gets its own card. A Group card has an uppercase header and one row per
     * child, with the last row's divider hidden. A lone Product gets a headerless card with a
     * single row.
     */
    private void populateGroups(List<BaseItem> groups) {
        this.scrollView = (NestedScrollView) findViewById(R.id.product_groups_scrollview);
        ViewGroup groupsContainer = (ViewGroup) findViewById(R.id.product_groups_container);
        int size = groups.size();
        int index = 0;
        View view = null;
        ViewGroup parent = null;
        while (index < size) {
            BaseItem item = (BaseItem) groups.get(index);
            if (item instanceof Group) {
                Group group = (Group) item;
                parent = (ViewGroup) getLayoutInflater().inflate(R.layout.product_groups_page_item, groupsContainer, false);
                ViewGroup itemsContainer = (ViewGroup) parent.findViewById(R.id.product_group_items_container);
                // A null or empty title hides both the header text and the group divider.
                if (group.getTitle() != null && group.getTitle().length() > 0) {
                    ((TextView) parent.findViewById(R.id.product_group_name_tv)).setText(group.getTitle().toUpperCase());
                    // The spoken description uses the title in its original case, not the
                    // uppercased display text.
                    parent.findViewById(R.id.product_group_name_tv).setContentDescription(getString(R.string.group_of_products, new Object[]{group.getTitle()}));
                } else {
                    parent.findViewById(R.id.group_divider).setVisibility(View.GONE);
                    parent.findViewById(R.id.product_group_name_tv).setVisibility(View.GONE);
                }
                List<BaseItem> children = group.getChildren();
                for (int i = 0; i < children.size(); i++) {
                    // Group children are cast to Product, so a child of another type throws
                    // ClassCastException.
                    BaseItem baseItem = (Product) children.get(i);
                    view = createProductRow(baseItem.getTitle(), baseItem.getSubtitle(), itemsContainer);
                    WebViewUtils.setClickListener(view, this.itemClickListener);
                    itemsContainer.addView(view);
                }
                // view holds the last row added, so the card does not end with a divider line.
                if (view != null) {
                    view.findViewById(R.id.prod_divider).setVisibility(View.GONE);
                }
            } else if (item instanceof Product) {
                parent = (ViewGroup) getLayoutInflater().inflate(R.layout.product_groups_page_item, groupsContainer, false);
                ViewGroup itemsContainer = (ViewGroup) parent.findViewById(R.id.product_group_items_container);
                parent.findViewById(R.id.group_divider).setVisibility(View.GONE);
                parent.findViewById(R.id.product_group_name_tv).setVisibility(View.GONE);
                BaseItem p = (Product) item;
                View productRow = createProductRow(p.getTitle(), p.getSubtitle(), itemsContainer);
                WebViewUtils.setClickListener(productRow, this.itemClickListener);
                productRow.findViewById(R.id.prod_divider).setVisibility(View.GONE);
                itemsContainer.addView(productRow);
                view = productRow;
            }
            groupsContainer.addView(parent);
            index++;
        }
        // The listener stays registered, so the footer choice and a new ContactViewBinder are
        // redone after every layout pass.
        this.scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public final void onGlobalLayout() {
                ProductGroupsActivity activity = ProductGroupsActivity.this;
                // Show the in-scroll footer when the content overflows, otherwise the other footer
                if (activity.scrollView.getChildAt(0).getHeight() > activity.scrollView.getHeight()) {
                    activity.footerView = (ViewGroup) activity.scrollView.findViewById(R.id.products_footer);
                    activity.footerView.setVisibility(View.VISIBLE);
                    activity.scrollView.findViewById(R.id.products_footer1).setVisibility(View.GONE);
                } else {
                    activity.footerView = (ViewGroup) activity.scrollView.findViewById(R.id.products_footer1);
                    activity.footerView.setVisibility(View.VISIBLE);
                    activity.scrollView.findViewById(R.id.products_footer).setVisibility(View.GONE);
                }
                // Contact views are bound into whichever footer was made visible.
                new ContactViewBinder(activity, activity.footerView);
            }
        });
    }

    /**
     * The row is inflated with the container's layout params but not attached; callers add it
     * themselves.
     */
    private ViewGroup createProductRow(String title, String subtitle, ViewGroup container) {
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(R.layout.product_groups_page_item_child, container, false);
        ((TextView) view.findViewById(R.id.prod_title_tv)).setText(title);
        ((TextView) view.findViewById(R.id.tv_prod_row_subtitle)).setText(subtitle);
        return view;
    }

    @Override
    public final Map<String, Object> getTrackingData() {
        Map<String, Object> trackingData = new HashMap();
        // The key is a tracking placeholder that is filled with the product category, or null when
        // no productGroup was given.
        trackingData.put("${kProductCategory}", this.productCategory);
        return trackingData;
    }
}
