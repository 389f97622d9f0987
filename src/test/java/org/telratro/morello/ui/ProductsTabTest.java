package org.telratro.morello.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.dev.AEMConsumerType;
import org.qualaro.bank.dev.CustomHostListener;
import org.qualaro.bank.dev.EnvironmentSelectionActivity;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.launch.ui.fragment.TabItem;
import org.qualaro.bank.quickbalance.QuickBalanceSteps;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.CssCache;
import app.core.ProductsManager;

/**
 * Browse products and interest rates: with the products host set to the stand-in (as the
 * environment selection screen stores it), the Products tab lists the families of the stand-in's feed;
 * a family opens its products, a product its description and terms (in a web view with the style sheet
 * from its fixed host), and its rates row the interest rates the stand-in serves. A feed that fails
 * leaves the tab on its "not available" text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class ProductsTabTest {

    @Test
    public void aFamilyOpensItsProductsAndAProductItsTermsAndInterestRates() throws Exception {
        // The style sheet's host is a fixed https name (stubs/server/hosts): the stand-in's listener on its port (InstalledApp).
        LaunchActivity launch = productsTab(InstalledApp.server.tlsHost());
        RecyclerView families = launch.getSupportFragmentManager().findFragmentByTag(TabItem.PRODUCTS.name()).getView().findViewById(R.id.rv_products);
        QuickBalanceSteps.waitUntil(() -> families.getChildCount() == 2 && ProductsManager.hasCachedCss());
        assertEquals(List.of("Bank accounts", "Everyday and savings accounts", "Home loans", "Buy, build or refinance"),
                QuickBalanceSteps.texts(families));

        families.getChildAt(0).performClick();
        Activity groups = next(launch);
        View termDeposit = ((ViewGroup) ((ViewGroup) groups.findViewById(R.id.product_groups_container)).getChildAt(1)
                .findViewById(R.id.product_group_items_container)).getChildAt(1);
        assertEquals(List.of("Term Deposit", "A fixed rate for a fixed term"), QuickBalanceSteps.texts(termDeposit));

        termDeposit.performClick();
        Activity product = next(groups);
        assertEquals("A fixed rate for a fixed term", ((TextView) product.findViewById(R.id.desc_page_title_tv)).getText().toString());
        assertEquals("terms", ((TextView) product.findViewById(R.id.tv_tnc_header)).getText().toString());
        String terms = shadowOf((WebView) product.findViewById(R.id.terms_conditions_WV)).getLastLoadDataWithBaseURL().data;
        assertTrue(terms.contains(".product-details a { color: #d0103a; }\n</style>")
                && terms.contains("<p>Interest is paid at maturity. Early withdrawal needs 31 days notice.</p>"));
        View ratesRow = ((ViewGroup) product.findViewById(R.id.subtab_content_layout)).getChildAt(0);
        assertEquals(List.of("Interest rates", "3 to 12 months"), QuickBalanceSteps.texts(ratesRow));

        ratesRow.performClick();
        Activity rates = next(product);
        assertTrue(shadowOf((WebView) rates.findViewById(R.id.id_wv)).getLastLoadDataWithBaseURL().data
                .contains("<td>3 months</td><td>4.10% p.a.</td></tr><tr><td>12 months</td><td>4.60% p.a.</td>"));
    }

    @Test
    public void aFeedThatFailsLeavesTheProductsNotAvailable() throws Exception {
        View tab = productsTab(InstalledApp.server.tlsHost() + "/no-feed-here")
                .getSupportFragmentManager().findFragmentByTag(TabItem.PRODUCTS.name()).getView();
        // Once the app's requests are answered and their answers handed on, the feed's failure has been met.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        QuickBalanceSteps.waitUntil(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
        assertTrue(tab.findViewById(R.id.unavailable_view).isShown());
        assertEquals(List.of("Products are not available right now."), QuickBalanceSteps.texts(tab));
    }

    /** Launch with its Products tab selected, the app's products host set to the given one. */
    private static LaunchActivity productsTab(String productsHost) throws Exception {
        // As in a new process: another test of this sandbox may have left the catalogue filled.
        if (ProductsManager.instance != null) {
            ProductsManager.instance.cache.productsRoots.clear();
        }
        CssCache.instance = null;
        EnvironmentSelectionActivity environments = Robolectric.buildActivity(EnvironmentSelectionActivity.class).setup().get();
        new CustomHostListener(false, environments, false, false, AEMConsumerType.PRODUCTS).onEditableButtonClick(productsHost);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((TabLayout) launch.findViewById(R.id.tabs_layout)).getTabAt(TabItem.PRODUCTS.ordinal()).select();
        shadowOf(Looper.getMainLooper()).idle();
        return launch;
    }

    /** The screen this one started last, set up. */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
