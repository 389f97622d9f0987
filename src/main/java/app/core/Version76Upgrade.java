/*
 * Registers the customer name migration as the upgrade task for version 7.6.
 */
package app.core;

import com.dorrifen.banking.commons.util.Version;

/*
    Holds the upgrade tasks for version 7.6
     */
public final class Version76Upgrade extends UpgradeTask {
    public Version76Upgrade() {
        super(parseChecked("7.6"));
        addTask(new CustomerNameMigrationTask());
    }

    /**
     * Parses the version name and checks the result with DebugLog.checkNotNull before it reaches
     * the superclass constructor.
     */
    private static Version parseChecked(String versionName) {
        Version version = Version.parseVersion(versionName);
        DebugLog.checkNotNull(version, "");
        return version;
    }
}
