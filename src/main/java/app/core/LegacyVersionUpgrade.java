package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.util.Version;

public final class LegacyVersionUpgrade extends UpgradeTask {
    public LegacyVersionUpgrade() {
        // Keyed to the running app version, read once at construction.
        super(Version.parseVersion(appVersionName()));
        addTask(new FirstLaunchUpgradeTask());
    }

    // Lazily looks up the app info service before reading the version name
    private static String appVersionName() {
        // appInfo is a shared static cache, looked up from the registry only on first use.
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        return AppInfoHolder.appInfo.getAppVersion();
    }
}
