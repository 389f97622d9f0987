package app.core;

import static org.junit.Assert.assertEquals;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.logon.FullCredentialLogonTest;
import org.qualaro.bank.preference.SBGSecurePreferenceConstants;
import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.model.Tile;
import org.qualaro.bank.web.ui.activity.MobileBankingSessionTest;
import org.qualaro.bank.web.ui.activity.MobileBankingV3Activity;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offers and banners (job 33): once the web banking dashboard is ready, the app asks the stand-in for
 * the customer's My Invitation offers and keeps them; the offers tile then shows the stand-in's teaser
 * of the offer for the products insertion point, ahead of the promotion tile.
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

    /** Logs the customer with offers on and opens the web banking dashboard, which fetches and keeps the offers. */
    public static void logOnAndFetchTheOffers() throws Exception {
        FullCredentialLogonTest.logOn("12345678", "1234", "secret123");
        MobileBankingV3Activity[] started = new MobileBankingV3Activity[1];
        MobileBankingSessionTest.openWebBanking(started);
        MobileBankingV3Activity.setCurrentUrl(started[0], InstalledApp.server.url() + "/mb3/dashboard");
        MobileBankingV3Activity.handleWebReadyCookie(started[0]);
        PreferencesStore preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        for (int i = 0; i < 100 && preferences.getString2(SBGSecurePreferenceConstants.KEY_MY_INVITATION_USER_ID) == null; i++) {
            Thread.sleep(50);
        }
    }
}
