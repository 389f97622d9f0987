/*
 * Each priority lists the insertion points where its tiles may appear, plus an impression label.
 * handleInsertionPoint tests membership, and getInsertionPoints maps the list to insert-point
 * strings. Only PROMOTION covers LOGOFF_PROMO, and AEM_BROADCAST_MESSAGE covers LOGON alone.
 */
package org.qualaro.bank.tile.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public enum TilePriority {
    AEM_BROADCAST_MESSAGE(Arrays.asList(new TileInsertionPoint[]{TileInsertionPoint.LOGON}), "broadcast message"),
    MY_INVITATION(Arrays.asList(new TileInsertionPoint[]{TileInsertionPoint.LOGON, TileInsertionPoint.LOGOFF, TileInsertionPoint.PRODUCTS}), "myinvitation"),
    PROMOTION(Arrays.asList(new TileInsertionPoint[]{TileInsertionPoint.LOGON, TileInsertionPoint.LOGOFF, TileInsertionPoint.LOGOFF_PROMO, TileInsertionPoint.PRODUCTS}), "promo");
    
    final String impression;
    final Collection<TileInsertionPoint> tileInsertionPoints;

    private TilePriority(Collection<TileInsertionPoint> tileInsertionPoints, String impression) {
        this.tileInsertionPoints = tileInsertionPoints;
        this.impression = impression;
    }

    /**
     * Membership test on the fixed list; for example, PROMOTION accepts LOGOFF_PROMO while
     * MY_INVITATION rejects it.
     */
    public final boolean handleInsertionPoint(TileInsertionPoint insertionPoint) {
        return this.tileInsertionPoints.contains(insertionPoint);
    }

    /**
     * Builds a new list in declaration order; for example, MY_INVITATION yields [logon, logoff,
     * products].
     */
    public final List<String> getInsertionPoints() {
        ArrayList insertPoints = new ArrayList();
        for (TileInsertionPoint insertionPoint : this.tileInsertionPoints) {
            insertPoints.add(insertionPoint.insertPoint);
        }
        return insertPoints;
    }
}
