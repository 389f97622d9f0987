package app.core;

import com.dorrifen.banking.commons.store.Key;

import java.util.concurrent.Future;

import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.tile.model.Tile;

/**
 * One source of tiles (broadcast message, My Invitation offers, promotion). TileLoader asks the
 * providers in priority order for a tile at an insertion point.
 */
public interface TileProvider {
    Future<Tile> loadTile(TileInsertionPoint insertionPoint);

    TilePriority priority();

    /** The test preference that switches this provider on or off. */
    Key cacheKey();

    boolean isEnabled();

    /** Whether the provider is switched on under its cacheKey. */
    boolean hasCachedValue();
}
