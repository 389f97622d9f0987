/*
 * Callable submitted to the parallel executor that runs one UpgradeTaskItem. It passes the item a
 * TaskCompletionHandler bound to the owner, and always returns null.
 */
package app.core;

import java.util.concurrent.Callable;

public final class ParallelTaskRunner implements Callable{

    private UpgradeTask owner;
    private UpgradeTaskItem task;

   public ParallelTaskRunner(UpgradeTask owner, UpgradeTaskItem task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final Object call() {
        UpgradeTask upTask = owner;
        UpgradeTaskItem runTask = task;
        DebugLog.checkArgument(upTask, "");
        DebugLog.checkArgument(runTask, "");
        // call returns once execute returns; the item reports finishing only through the handler,
        // which counts down the owner's pending tasks.
        runTask.execute(new TaskCompletionHandler(upTask));
        return null;
    }
}
