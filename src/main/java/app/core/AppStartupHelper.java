package app.core;

/**
 * Helper class for app startup.
 */
final class AppStartupHelper {
    /**
     * Log tag that UpgradeCompleteListener also uses.
     */
    static final String TAG = "AppStartup";

    BaseApplication owner;

    AppStartupHelper(BaseApplication _application) {
        owner = _application;
    }

}
