package app.core;

import com.dorrifen.banking.commons.util.Version;

/**
 * Holds version information for an upgrade.
 *
 */
public class UpgradeInfo {
    /**
     * The upgrade task version.
     */
     Version version;
    /**
     * Label of the upgrade task.
     */
     String label;
    /**
     * The minimum version.
     */
     Version minVersion;
    /**
     * Description of the upgrade task.
     */
     String description;

}
