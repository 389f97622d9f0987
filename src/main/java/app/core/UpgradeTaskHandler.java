package app.core;

/**
 * {@link UpgradeTaskHandler} provide generic interface for executing upgrade task of given version.
 *
 */
public interface UpgradeTaskHandler {

    /**
     * The upgrade tasks executed from UpgradeTaskHandler needs to invoke TaskDoneCallback
     * to signal UpgradeManager of the task completion process.
     */
    interface TaskDoneCallback {
        /**
         * Done task execution
         */
        void onDone();
    }

    /**
     * Execute upgrade tasks of a version
     * @param executionCallback callback implementor to signal the completion of the process.
     */
    void execute(TaskDoneCallback executionCallback);
}
