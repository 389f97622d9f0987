package org.qualaro.bank.tile.view;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import java.util.List;

import org.bom.bank.InstalledApp;
import org.bom.bank.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.launch.ui.activity.LaunchActivity;
import org.qualaro.bank.logout.ui.activity.LogoutActivity;
import org.qualaro.bank.quickbalance.QuickBalanceSteps;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offers and banners, the CAASPER tiles: with the custom CAASPER host on the stand-in's TLS
 * listener (as InstalledApp stores it, like the environment selection screen), the signed-out screen asks the
 * stand-in for its top and bottom locations and shows the brand's tile for each. Home shows the stand-in's live
 * broadcast, which comes first wherever its priority places it (TilePriority), ahead of its CAASPER tile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class CaasperTilesTest {

    @Test
    public void theSignedOutScreenShowsATileForEachOfItsLocationsAndHomeTheLiveBroadcastFirst() throws Exception {
        LogoutActivity activity = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        ViewGroup tiles = activity.findViewById(R.id.tile_container);
        QuickBalanceSteps.waitUntil(() -> tiles.getChildCount() == 2);

        assertEquals(List.of("Thinking of buying?", "Talk to a home loan specialist.", "Book a call",
                "Tell us what you think", "Your feedback shapes the app."), QuickBalanceSteps.texts(tiles));

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        ViewGroup home = launch.findViewById(R.id.tile_container);
        QuickBalanceSteps.waitUntil(() -> QuickBalanceSteps.texts(home).contains("New in the app"));
        assertEquals(List.of("New in the app", "See your balance without logging on with Quick balance.", "Learn more"),
                QuickBalanceSteps.texts(home));
    }
}
