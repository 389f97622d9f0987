/*
 * Completion callback that asks the UpgradeManager singleton to run the next pending task list
 * once a version's tasks are done.
 */
package app.core;

public final class MigrationStepProceed implements  UpgradeTask.UpgradeCompletion {
    MigrationStepProceed() {
    }

    @Override
    public final void onComplete() {
        UpgradeManager.advance(UpgradeManager.INSTANCE);
    }
}
