package app.core;

/**
 * Answers a page's location prompt: asks for the location permission, then for a fix.
 */
public final class GpsPrompt {

    private GpsPrompt() {
    }

    public static void show(final LocatorBaseActivity activity) {
        activity.requestLocation();
    }
}
