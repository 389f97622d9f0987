package app.core;

/**
 * Whether the start's background refresh (site status, config, products, rates) is under way.
 */
public final class RefreshState {

    private static volatile boolean refreshing;

    private RefreshState() {
    }

    public static void setRefreshing(boolean value) {
        refreshing = value;
    }

    public static boolean isRefreshing() {
        return refreshing;
    }
}
