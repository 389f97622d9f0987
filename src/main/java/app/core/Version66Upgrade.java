package app.core;

import com.dorrifen.banking.commons.util.Version;

/**
 * Upgrade for version 6.6, the preference migration happens at
 * {@link PreferenceMigrationUpgradeTask}
 */
public final class Version66Upgrade extends UpgradeTask {
    public Version66Upgrade() {
        // The target version is fixed at 6.6. The task's own flags decide whether any work
        // remains.
        super(Version.parseVersion("6.6"));
        addTask(new PreferenceMigrationUpgradeTask());
    }
}
