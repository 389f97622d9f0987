package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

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
import org.qualaro.bank.web.ui.activity.MobileBankingSessionTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offers and banners, the promotion tile: with the products host set to the stand-in (as the
 * environment selection screen stores it), the Products tab fills the product catalogue from the
 * stand-in's feed, and with no My Invitation offer held its tile shows the feed's promoted product; once
 * the customer holds an offer for the Products tab, the tile shows that offer instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class PromotionTileServiceTest {

    @Test
    @Config(shadows = MobileBankingSessionTest.PostingWebView.class)
    public void theProductsTabShowsTheFeedsPromotedProductUntilTheCustomerHoldsAnOffer() throws Exception {
        // As in a new process: another test of this sandbox may have left the catalogue filled.
        ProductsManager.instance.cache.productsRoots.clear();
        ProductsManager.instance.cache.promotionsRoots.clear();
        assertEquals(List.of("Incentive Saver", "Bonus interest when you grow your balance", "Open an account"), productsTabTile());

        // Tile priority: with the promotion still in the catalogue, an offer held for the Products tab comes first.
        MyInvitationTileServiceTest.logOnAndFetchTheOffers();
        assertEquals(List.of("Refinance your home loan", "See what you could save.", "Learn more"), productsTabTile());
    }

    /** With the products host on the stand-in, the texts of the tile the Products tab shows once its products are in. */
    private static List<String> productsTabTile() throws Exception {
        EnvironmentSelectionActivity environments = Robolectric.buildActivity(EnvironmentSelectionActivity.class).setup().get();
        new CustomHostListener(false, environments, false, false, AEMConsumerType.PRODUCTS).onEditableButtonClick(InstalledApp.server.tlsHost());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ((TabLayout) launch.findViewById(R.id.tabs_layout)).getTabAt(TabItem.PRODUCTS.ordinal()).select();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tile = launch.getSupportFragmentManager().findFragmentByTag(TabItem.PRODUCTS.name()).getView().findViewById(R.id.tile_container);
        QuickBalanceSteps.waitUntil(() -> tile.getChildCount() == 1);
        return QuickBalanceSteps.texts(tile);
    }
}
