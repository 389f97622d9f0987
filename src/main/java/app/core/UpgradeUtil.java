/*
 * Static helper that reads the stored last installed version name and parses it into a Version.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.util.Version;
import com.dorrifen.banking.commons.util.VersionSyntaxException;

import org.qualaro.bank.preference.DefaultSharedPrefConstants;

public final class UpgradeUtil {

    private static final String TAG = "UpgradeUtil";

    /**
     * Returns the parsed version, falling back to "1.0" when no name is stored. A stored name that
     * fails to parse is logged and yields null, so callers must handle null.
     */
    public static Version getLastInstalledVersion() {
        Version storedVersion = null;

        DefaultSharedPrefConstants lastInstalledKey = DefaultSharedPrefConstants.KEY_LAST_INSTALLED_VERSION_NAME;

        if (PreferencesHolder.preferences == null) {
            PreferencesHolder.preferences = CommonsRegistry.INSTANCE.lookup(PreferencesStore.class);
        }
        String lastInstalledVersion = PreferencesHolder.preferences.getStringOrDefault(lastInstalledKey, "1.0");
        try {
            storedVersion = new Version(lastInstalledVersion);
        } catch (VersionSyntaxException e) {
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.warn(TAG, e);
        }

        return storedVersion;
    }
}
