package app.core;

import java.util.Comparator;

/**
 * Orders tile services by their priority, null entries last.
 */
public final class TilePriorityComparator implements Comparator<TileProvider> {
    /**
     * Null providers sort after all non-null ones. Two nulls compare equal.
     */
    @Override
    public final int compare(final TileProvider tileService1, final TileProvider tileService2) {
        if (tileService1 == null) {
            return tileService2 == null ? 0 : 1;
        } else if (tileService2 == null) {
            return -1;
        }
        // Non-null providers must return a non-null priority.
        return tileService1.priority().compareTo(tileService2.priority());
    }
}
