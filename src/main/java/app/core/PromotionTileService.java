/*
 * Builds a promotion tile from the products ProductsManager has cached for the current segment and
 * the insertion point's node type. When a fallback node type exists, it is queried only if the
 * primary lookup returns null; an empty primary list is kept and yields no tile. The LOGOFF and
 * LOGOFF_PROMO points get a one-item slice of the list, and other points get the whole list.
 * isEnabled reads the shared InterestRatesHolder.
 */
package app.core;

import com.dorrifen.banking.commons.store.Key;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

import org.telratro.morello.data.product.Segment;
import org.qualaro.bank.preference.TestSharedPrefConstants;
import org.qualaro.bank.tile.constant.TileInsertionPoint;
import org.qualaro.bank.tile.constant.TilePriority;
import org.qualaro.bank.tile.model.Tile;

/**
 * This service is promotion campaign tile service for Logoff scenarios.
 *
 * This service is disabled by setting interest rates.
 */
public final class PromotionTileService extends AbstractTileProvider {

    private final ProductsManager manager;

    public PromotionTileService(final ProductsManager manager) {
        this.manager = manager;
    }

    @Override
    public final Future<Tile> loadTile(final TileInsertionPoint insertionPoint) {
        Tile tile = null;
        // No tile is built until the products cache has roots loaded.
        Collection cachedProducts = manager.cache.productsRoots;
        if (cachedProducts != null && !cachedProducts.isEmpty()) {
            String segment = Segment.getSegment();
            List products;
            if (insertionPoint.getFallbackNodeType() == null) {
                products = manager.cache.getPromotionChildren(segment, insertionPoint.getNodeType());
            } else {
                String nodeType = insertionPoint.getNodeType();
                String fallbackNodeType = insertionPoint.getFallbackNodeType();
                products = manager.cache.getPromotionChildren(segment, nodeType);
                if (products == null) {
                    products = manager.cache.getPromotionChildren(segment, fallbackNodeType);
                }
            }

            if (products != null && !products.isEmpty()) {
                Tile.Builder builder = new Tile.Builder()
                        .priority(TilePriority.PROMOTION);

                // LOGOFF shows the first item only, LOGOFF_PROMO the second item only
                if (TileInsertionPoint.LOGOFF.equals(insertionPoint)) {
                    if (products != null && products.size() > 0) {
                        // subList gives a view over the returned list rather than a copy.
                        products = products.subList(0, 1);
                    }
                } else if (TileInsertionPoint.LOGOFF_PROMO.equals(insertionPoint)) {
                    // With three products LOGOFF gets item 0 and LOGOFF_PROMO item 1; with a
                    // single product this condition fails and LOGOFF_PROMO passes the one-item
                    // list on unchanged.
                    if (products != null && products.size() > 1) {
                        products = products.subList(1, 2);
                    }
                }

                builder.promotionItems(products);
                tile = builder.build();
            }
        }
        return new CompletedFuture<>(tile);
    }

    @Override
    public final TilePriority priority() {
        return TilePriority.PROMOTION;
    }

    @Override
    public final Key cacheKey() {
        return TestSharedPrefConstants.KEY_IS_PROMO_TILE_ENABLED;
    }

    @Override
    public final boolean isEnabled() {
        // The holder is created lazily; the result is true when there is no rates object or its
        // primaryRates is null.
        if (InterestRatesHolder.instance == null) {
            InterestRatesHolder.instance = new InterestRatesHolder();
        }
        InterestRatesBuilder rates = InterestRatesHolder.instance.rates;
        return (rates != null ? rates.primaryRates : null) == null;
    }
}
