package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.util.Version;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Version Migration manager executes upgrade tasks of all the pending version.
 * UpgradeManager drives the execution on the given task list for process migration of data.
 * Developers can add the upgrade task using addTask method. only the tasks which  registered here will be
 * set for execution.
 *
 * <p> Upgrade process supports the following execution mode for each upgrade tasks</P>
 * SYNCHRONOUS: This mode executes the task in the current thread.
 * SERIAL_EXECUTOR: This mode 'dispatch' the task to the serial executor.
 * PARALLEL_EXECUTOR: This mode 'dispatch' the task to the parallel executor.
 *
 */
@SuppressWarnings("JavaDoc")
public final class UpgradeManager {

    /**
     * Listener interface for client to know upgrade status.
     */
    public interface UpgradeListener {
        /**
         * Upgrade complete.
         * @param success true if complete success.
         */
        void onUpgradeComplete(boolean success);
    }

    private static final String TAG = UpgradeManager.class.getSimpleName();

    /**
     * Singleton
     */
    public static final UpgradeManager INSTANCE = new UpgradeManager();

    /**
     * Notified once all the pending task lists have been executed.
     */
    public static UpgradeListener listener;

    /**
     * List of {@link UpgradeTask} containing executable task
     */
    public static final List<UpgradeTask> tasks = Collections.synchronizedList(new ArrayList<UpgradeTask>());

    /**
     * Shared cursor over tasks. Each runPending call resumes where the previous one stopped, so
     * every task list is visited at most once.
     */
    public static Iterator<? extends UpgradeTask> iterator = tasks.iterator();

    /**
     * Must be set before runPending runs. Only task lists with a version after it are started.
     */
    public static Version currentVersion;

    /**
     * Private one time initialization constructor
     */
    private UpgradeManager() {
    }

    /**
     * Adds the list of upgrade {@link UpgradeTask} associated to a version.
     *
     * @param task An implementation of {@link UpgradeTask}. Cannot be null
     * @throws IllegalArgumentException if the Upgrade Task List is null.
     */


    public static void addTask(UpgradeTask task) {
        // Rejects a null task through DebugLog.
        DebugLog.checkArgument(task, "");

        if (tasks == null) {
            throw new IllegalArgumentException("Version Migration List cannot be null");
        }

        tasks.add(task);
        iterator = tasks.iterator();
    }

    /**
     * Re-entry point used by MigrationStepProceed to continue once a task list finishes.
     */
    public static final void advance(UpgradeManager manager) {
        manager.runPending();
    }

    /**
     * Starts the next task list newer than the current version, or notifies the listener when none is left.
     */

    public final void runPending() {
        // Starts at most one task list per call, in registration order, and returns. Its
        // completion calls back here for the next one. Lists at or before currentVersion are
        // passed over.
        while (iterator.hasNext()) {
            final UpgradeTask task = iterator.next();
            final Version taskVersion = task.version;
            Version ver = null;
            if (currentVersion == null) {
                DebugLog.throwUninitialized("");
            } else {
                ver = currentVersion;
            }
            if (taskVersion.isAfter(ver)) {
                task.start(new MigrationStepProceed());
                return;
            }
        }

        Logger logger = LoggerHolder.logger;
        if (logger == null) {
            logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger = logger;
        }
        logger.debug(TAG, "Completed");
        // A listener is required. It is notified only after the cursor is exhausted, always with
        // true.
        UpgradeListener upgradeListener = listener;
        DebugLog.checkNotNull(upgradeListener);
        upgradeListener.onUpgradeComplete(true);
    }

}
