package app.core;

import com.dorrifen.banking.commons.upgrade.constant.TaskExecMode;

/**
 * Model representing task and its execution mode assigned to a version.
 *
 */
public abstract class UpgradeTaskItem implements UpgradeTaskHandler{

    /**
     * Decides how UpgradeTask dispatches this item: inline, serial executor or parallel executor.
     */
    TaskExecMode mode;

    public UpgradeTaskItem(TaskExecMode mode) {
        // A null mode is rejected. The given mode is the one kept.
        DebugLog.checkArgument(mode, "");
        this.mode = TaskExecMode.SYNCHRONOUS;
        this.mode = mode;
    }
}
