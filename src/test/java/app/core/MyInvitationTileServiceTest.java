package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.List;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.logout.ui.activity.LogoutActivity;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.quickbalance.QuickBalanceSteps;
import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.model.Tile;
import org.qualaro.bank.web.ui.activity.MobileBankingSessionTest;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offers and banners: once the web banking dashboard is ready, the app asks the stand-in for
 * the customer's My Invitation offers and keeps them; the offers tile then shows the stand-in's teaser
 * of the offer for the products insertion point, ahead of the promotion tile; once the customer logs out,
 * the signed-out screen shows the offer held for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX,
        shadows = MobileBankingSessionTest.PostingWebView.class)
public class MyInvitationTileServiceTest {

    @Test
    public void theDashboardFetchesTheOffersAndTheTileShowsTheCustomersOffer() throws Exception {
        logOnAndFetchTheOffers();

        Tile tile = TileLoader.loadTile(TileInsertionPoint.PRODUCTS);
        assertEquals("Refinance your home loan", tile.getTitle());
        assertEquals("See what you could save.", tile.getMessage());
    }

    @Test
    public void theSignedOutScreenShowsTheOfferForItsPlace() throws Exception {
        MobileBankingV3Activity webBanking = logOnAndFetchTheOffers("87654321", "567890", "hunter22");
        WebView page = webBanking.findViewById(R.id.webView);
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, InstalledApp.server.url() + "/mb3/launch?appAction=logout"));
        LogoutActivity signedOut = Robolectric.buildActivity(LogoutActivity.class).setup().get();

        ViewGroup tiles = signedOut.findViewById(R.id.tile_container);
        QuickBalanceSteps.waitUntil(() -> QuickBalanceSteps.texts(tiles).contains("Bonus saver"));
        assertEquals(List.of("Bonus saver", "Earn bonus interest each month you save.", "Learn more"), QuickBalanceSteps.texts(tiles));
    }

    /** Logs the customer with offers on and opens the web banking dashboard, which fetches and keeps the offers. */
    public static void logOnAndFetchTheOffers() throws Exception {
        logOnAndFetchTheOffers("12345678", "1234", "secret123");
    }

    /** As above, for the given customer; returns the web banking screen. */
    public static MobileBankingV3Activity logOnAndFetchTheOffers(String customer, String securityNumber, String password) throws Exception {
        FullCredentialLogonTest.logOn(customer, securityNumber, password);
        MobileBankingV3Activity[] started = new MobileBankingV3Activity[1];
        MobileBankingSessionTest.openWebBanking(started);
        MobileBankingV3Activity.setCurrentUrl(started[0], InstalledApp.server.url() + "/mb3/dashboard");
        MobileBankingV3Activity.handleWebReadyCookie(started[0]);
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        for (int i = 0; i < 100 && preferences.getString(SBGSecurePreferenceConstants.KEY_MY_INVITATION_USER_ID) == null; i++) {
            Thread.sleep(50);
        }
        return started[0];
    }
}
