/*
 * Runs when an upgrade finishes: saves the current app version under the last-installed-version
 * preference, then logs completion. AppInfo, the preference store and the logger are taken from
 * shared holders, each filled from CommonsRegistry on first use.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

/**
 * Listener for when the upgrade process completes
 */
final class UpgradeCompleteListener implements UpgradeManager.UpgradeListener {

    @Override
    public final void onUpgradeComplete(final boolean successfull) {
        DefaultSharedPrefConstants key = DefaultSharedPrefConstants.KEY_LAST_INSTALLED_VERSION_NAME;
        if (AppInfoHolder.appInfo == null) {
            AppInfoHolder.appInfo = CommonsRegistry.INSTANCE.lookup(AppInfo.class);
        }
        String appVersion = AppInfoHolder.appInfo.getAppVersion();
        if (PreferencesHolder.store == null) {
            PreferencesHolder.store = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        PreferencesHolder.store.putString(key, appVersion);

        String tag = AppStartupHelper.TAG;
        String message = " Upgrade complete - true";
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(tag, message);
    }
}
