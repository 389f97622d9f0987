/*
 * Callback given to each UpgradeTaskItem. Each onDone counts down its owner UpgradeTask's
 * pendingCount, and the call that brings the count to zero or below notifies the owner's
 * UpgradeCompletion listener, which moves the upgrade on.
 */
package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

public final class TaskCompletionHandler implements UpgradeTaskHandler.TaskDoneCallback{

    private UpgradeTask owner;

    TaskCompletionHandler(UpgradeTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onDone() {
        String tag = owner.tag;
        // The count is read before the decrement, so the logged number still includes the task now
        // finishing.
        String msg = " # of pending tasks "+ owner.pendingCount.get();

        Logger logger = LoggerHolder.logger;
        if (logger == null) {
            logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            LoggerHolder.logger = logger;
        }

        logger.debug(tag, msg);
        // decrementAndGet is atomic, so concurrent completions each see a different value. With 3
        // pending tasks the calls see 2, 1 and 0, and only the last one fires the listener.
        if (owner.pendingCount.decrementAndGet() <= 0) {
            String taskTag = owner.tag;
            String userMsg = "Processed all the upgrade task for version " + owner.version;

            Logger currentLogger = LoggerHolder.logger;
            LoggerHolder.logger = currentLogger == null ? LoggerHolder.logger = CommonsRegistry.INSTANCE
                    .lookup(Logger.class) : currentLogger;
            LoggerHolder.logger.debug(taskTag, userMsg);

            // The listener is set by UpgradeTask.start before any item is dispatched; if it is
            // null, DebugLog.throwUninitialized is called.
            UpgradeTask.UpgradeCompletion upgradeCompletion = owner.listener;
            if (upgradeCompletion == null) {
                DebugLog.throwUninitialized("");
                upgradeCompletion = null;
            }
            upgradeCompletion.onComplete();
        }
    }

}
