/*
 * Shows the product catalogue tab. It sets the product environment and brand on the shared
 * ProductsManager singleton, then gets product data from one of three sources: a bundled sample
 * file, the in-memory cache or a network build. Every source ends in loadCallback, which hides
 * progress, picks the items for the current segment and binds them to the list. showContent
 * switches between the list and an unavailable view, and when the list appears it consumes a
 * stored deep link once. The loaded flag, set only after a non-empty bind, decides whether a tab
 * resume refreshes the tile or retries the load.
 */
package org.qualaro.bank.launch.ui.fragment;

import android.app.Activity;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;

import com.dorrifen.banking.android.commons.util.NetworkCheck;
import com.dorrifen.banking.commons.CommonsRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;

import app.core.AppStrings;
import app.core.BaseAppCompatActivity;
import app.core.BaseFragment2;
import app.core.DeepLinkRouter;
import app.core.DeviceInfo;
import app.core.Logger;
import app.core.LoggerHolder;
import app.core.PreferencesHolder;
import app.core.PreferencesStore;
import app.core.ProductsAdapter;
import app.core.ProductsBuilder;
import app.core.ProductsManager;
import app.core.ProductsReadyListener;
import app.core.StreamUtils;

import org.telratro.morello.data.product.BaseItem;
import org.telratro.morello.data.product.Segment;
import org.telratro.morello.util.EnvironmentSetting;
import org.bom.bank.R;
import org.qualaro.bank.preference.DefaultSharedPrefConstants;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.tile.view.TileView;

public class ProductsFragment extends BaseTabFragment {

    private static final String TAG = ProductsFragment.class.getSimpleName();

    /**
     * showContent keeps exactly one of availableView and unavailableView visible.
     */
    private View unavailableView;
    private View availableView;
    private RecyclerView recyclerView;
    private TileView tileView;
    private boolean loaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_products, parent, false);

        tileView = view.findViewById(R.id.tile_container);
        availableView = view.findViewById(R.id.available_view);
        unavailableView = view.findViewById(R.id.unavailable_view);
        recyclerView = view.findViewById(R.id.rv_products);
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Loading starts only after every view is found, because the stub and cache paths call
        // loadCallback before loadProducts returns, and that callback touches recyclerView,
        // tileView and both state views.
        loadProducts();
        return view;
    }

    @Override
    public final void onTabResume() {
        // Once products are bound, a visible tab only reloads its tile. Before that, every resume
        // runs the full load again, so a failed or offline attempt is retried.
        if (loaded) {
            if (isTabVisible()) {
                if (tileView != null) {
                    tileView.loadTile(null, null);
                }
            }
        } else {
            loadProducts();
        }
    }

    private void loadProducts() {
        showProgress();

        // PROD is used only when no environment is stored under KEY_PRODUCT_ENV.
        String PreProdEnv = "PROD";
        // The shared store is looked up from the registry on first use. The same pattern repeats
        // below for the logger and ProductsManager.
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String env = PreferencesHolder.store.getStringOrDefault(DefaultSharedPrefConstants.KEY_PRODUCT_ENV, PreProdEnv);
        // Builds without the production flag always use the SIT environment
        if ((DeviceInfo.getInstance().flags & 1) <= 0) {
            env = "SIT";
        }
        if (ProductsManager.instance == null) {
            ProductsManager.instance = new ProductsManager();
        }
        ProductsManager manager = ProductsManager.instance;
        // Environment and brand are set on the singleton before any branch, because both the stub
        // check and the later build read them from it.
        manager.environment.setEnv(env);
        String brand = AppStrings.BRAND_NAME;
        ProductsManager.instance.environment.setBrand(brand);
        final Activity activity = getActivity();

        // This branch skips the cache and the network check and reports synchronously. Success is
        // true only if the asset opened and a ProductsBuilder was created; for example, a missing
        // asset leaves productsBuilder null and reports false.
        if (manager.environment.env == EnvironmentSetting.Env.STUB) {
            // The stub environment reads the bundled sample product data
            AssetManager assets = activity.getAssets();
            ProductsBuilder productsBuilder = null;
            InputStream in = null;
            try {
                in = assets.open("stg_productRoot_sample.txt");
                productsBuilder = new ProductsBuilder(in);
                manager.cache.contentLoader = productsBuilder;
            } catch (IOException ex) {
                String LOGTAG = TAG;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.error(LOGTAG, ex);
            } finally {
                StreamUtils.closeQuietly(in);
            }
            loadCallback.onProductsReady(productsBuilder != null);
            return;
        }

        // A non-empty cache from an earlier build is reused without a network call. A null or
        // empty cache falls through to a fresh build.
        Collection items = manager.cache.productsRoots;
        if (items != null && !items.isEmpty()) {
            loadCallback.onProductsReady(true);
            return;
        }

        if (NetworkCheck.isNetworkAvailable(activity)) {
            manager.environment.setEnv(env);
            brand = AppStrings.BRAND_NAME;
            ProductsManager.instance.environment.setBrand(brand);
            // CSS is requested before the products build, and the build reports its outcome
            // through loadCallback instead of returning it.
            manager.loadCss(activity);
            manager.buildProducts(activity, loadCallback);
            return;
        }

        // With no cache and no network, the unavailable view is shown. loaded stays false, so the
        // next tab resume tries again.
        hideProgress();

        showContent(false);
    }

    /**
     * All three load paths share this callback. success only means the source produced data, so
     * the cache and the segment items are still checked before anything is shown.
     */
    private ProductsReadyListener loadCallback = new ProductsReadyListener() {

        @Override
        public void onProductsReady(boolean success) {
            FragmentActivity host = getActivity();
            if (host instanceof BaseAppCompatActivity) {
                BaseAppCompatActivity baseActivity = (BaseAppCompatActivity) host;
                // Progress is hidden here only when the host is a BaseAppCompatActivity. Any other
                // host gets a debug log, and the progress indicator is left unchanged.
                baseActivity.runOnUiThread(new BaseAppCompatActivity.ProgressUpdater(baseActivity, false, null));
            } else {
                String tag = BaseFragment2.TAG;
                if (LoggerHolder.logger == null) {
                    LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                }
                LoggerHolder.logger.debug(tag, "BaseFragment should be attached on BaseAppCompatActivity");
            }
            if (ProductsManager.instance == null) {
                ProductsManager.instance = new ProductsManager();
            }
            ProductsManager manager = ProductsManager.instance;
            if (success) {
                Collection items = manager.cache.productsRoots;
                if (items == null || items.isEmpty()) {
                    showContent(false);
                } else {
                    // Only the current segment's items are listed, so a filled cache whose segment
                    // has no children still shows the unavailable view.
                    String segment = Segment.getSegment();
                    List<BaseItem> children = manager.cache.getSegmentItems(segment);
                    if (children == null || children.isEmpty()) {
                        showContent(false);
                    } else {
                        if (tileView != null) {
                            tileView.loadTile(null, null);
                        }
                        RecyclerView.Adapter adapter = new ProductsAdapter(getActivity(), children);
                        recyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        showContent(true);
                        // This is set only after a non-empty list is bound, which stops
                        // onTabResume from reloading.
                        loaded = true;
                    }
                }
            } else {
                showContent(false);
            }
        }
    };

    /**
     * Each view is null-checked. Only the present case reads the stored deep link, so a link stays
     * in preferences until a successful bind shows the list.
     */
    private void showContent(boolean present) {
        if (present) {
            for (View view : new View[]{availableView}) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }

            for (View view : new View[]{unavailableView}) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            if (PreferencesHolder.store == null) {
                PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
            }
            String deepLinkUrl = PreferencesHolder.store.getString(SBGSecurePreferenceConstants.KEY_PRODUCTS_NATIVE_DEEPLINK_TITLE);
            if (deepLinkUrl != null && !deepLinkUrl.isEmpty()) {
                handleDeepLink(deepLinkUrl);
            }
        } else {
            for (View view : new View[]{availableView}) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }

            for (View view : new View[]{unavailableView}) {
                if (view != null) {
                    view.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void handleDeepLink(String deepLinkUrl) {
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        // The key is removed before parsing, so each stored link is handled at most once, even
        // when it has no query or matches neither branch.
        PreferencesHolder.store.remove(SBGSecurePreferenceConstants.KEY_PRODUCTS_NATIVE_DEEPLINK_TITLE);

        Uri deepLinkUri = Uri.parse(deepLinkUrl);
        String query = deepLinkUri.getQuery();
        if (query == null) {
            return;
        }
        // Matching is a substring test on the raw query, and family is tested first. For example,
        // ?family=7&product=3 opens product group 7 and never the product.
        if (query.contains("family")) {
            String familyId = deepLinkUri.getQueryParameter("family");
            DeepLinkRouter.openProductGroup(getActivity(), familyId);
        } else if (query.contains("product")) {
            String productId = deepLinkUri.getQueryParameter("product");
            DeepLinkRouter.openProductDescription(getActivity(), productId);
        }
    }
}
