package app.core;

/**
 * A request handed to the registered TrustSources (LocationCheckRegistry.executeAsync). When a
 * request is mergeable, the items the sources give for it are combined with merge, in order.
 */
public interface Merger {

    /**
     * Combines the item merged so far (null for the first) with the next one.
     */
    TrustedItem merge(TrustedItem previous, TrustedItem next);

    /**
     * Whether the order of the items does not change the merged result.
     */
    boolean isCommutative();

    default boolean isMergeable() {
        return true;
    }
}
