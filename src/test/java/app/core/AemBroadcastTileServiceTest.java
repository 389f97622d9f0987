package app.core;

import static org.junit.Assert.assertEquals;

import org.bom.bank.InstalledApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.tile.model.Tile;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Offers and banners: with the app on its CUSTOM environment (the stand-in) and a session
 * open, the app's broadcast tile fetches the stand-in's broadcast and shows the message that is live
 * now and passes the device filter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = InstalledApp.class, instrumentedPackages = InstalledApp.OWN_SANDBOX)
public class AemBroadcastTileServiceTest {

    @Test
    public void theLiveBroadcastBecomesTheTile() throws Exception {
        SessionManager.createSession(ReportingErrorModel.class);
        Tile tile = TileLoader.findTileByPriority(TilePriority.AEM_BROADCAST_MESSAGE).loadTile(TileInsertionPoint.LOGOFF).get();
        assertEquals("New in the app", tile.getTitle());
        assertEquals("See your balance without logging on with Quick balance.", tile.getMessage());
    }
}
