package app.core;

/**
 * The branch finder as opened from a product screen's "visit your nearest branch" row; created on
 * first use.
 */
public final class BranchLocatorState {

    public static BranchLocatorState instance;
}
