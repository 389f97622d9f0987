package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;
import com.dorrifen.banking.commons.upgrade.constant.TaskExecMode;
import com.dorrifen.banking.commons.util.Version;

import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This is a collection of {@link UpgradeTaskItem}
 * All the upgrade tasks which belong to a specific version  are added here.
 *
 */
public abstract class UpgradeTask{

    /**
     * Callback needs to be implemented by the client of {@link UpgradeManager}
     * This callback is invoked upon finishing all upgrade task of this version
     */
    public interface UpgradeCompletion{
        void onComplete();
    }


    /**
     * The version, the list holds upgrade tasks.
     */
    final Version version;
    /**
     * Insertion order fixes dispatch order. Items equal by equals are added only once.
     */
    private final LinkedHashSet<UpgradeTaskItem> tasks;
    /**
     * Items not yet reported done. TaskCompletionHandler decrements it.
     */
    AtomicInteger pendingCount;
    UpgradeCompletion listener;
    final String tag;


    /**
     * Creates a {@link UpgradeTask} to the specified {@code version}
     *
     * @param version for executing version.
     */
    public UpgradeTask(Version version) {
        DebugLog.checkArgument(version, "");
        this.tag = "UpgradeTaskList";
        this.tasks = new LinkedHashSet<>();
        this.version = version;
        pendingCount = new AtomicInteger();
    }



    /**
     * Add  task to the registered version
     * @param task task to add
     */
    public final void addTask(UpgradeTaskItem task) {
        DebugLog.checkArgument(task, "");
        tasks.add(task);
    }

    /**
     * Start processing of this task list.
     * @param listener completion handler
     */
    public final void start(UpgradeCompletion listener) {
        // Rejects a null listener. It is stored before dispatch, because completion handlers read
        // it from this object.
        DebugLog.checkArgument(listener, "");

        this.listener = listener;

        // If nothing to do in this task list, call out to the completion handler.
        if (tasks.size() == 0) {
            UpgradeCompletion completion = this.listener;
            if (completion == null) {
                DebugLog.throwUninitialized("");
                completion = null;
            }
            completion.onComplete();
        }

        // The count is set before any dispatch, so a synchronous item finishing inside the loop
        // cannot bring it to zero early. With three items it starts at 3, and the third onDone
        // fires the listener.
        pendingCount.set(tasks.size());
        for (UpgradeTaskItem item : tasks) {
            dispatch(item);
        }
    }

    /**
     * Dispatch the task for execution.
     * @param task the task to execute.
     */

    private void dispatch(UpgradeTaskItem task){

        // SYNCHRONOUS runs on the calling thread. Serial and parallel items go to the shared
        // executors. An unrecognised mode is only logged: the item is not executed and not counted
        // as done.
        switch ( task.mode) {

            case SYNCHRONOUS:
                task.execute(new TaskCompletionHandler(this));
                break;

            //Executes UpgradeTask sequentially
            case SERIAL_EXECUTOR:
                SerialTaskRunner serialWorker = new SerialTaskRunner(this, task);
                Concurrency.INSTANCE.getSerialExecutorService().submit(serialWorker);
                break;

            //Executes UpgradeTask in parallel
            case PARALLEL_EXECUTOR:
                ParallelTaskRunner parallelWorker = new ParallelTaskRunner(this, task);
                Concurrency.INSTANCE.getParallelExecutorService().submit(parallelWorker);
                break;

            default:
                Logger logger = LoggerHolder.logger;
                if (logger == null) {
                    logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
                    LoggerHolder.logger = logger;
                }
                logger.debug(this.tag, "Unsupported task execution mode");
        }

    }


}
