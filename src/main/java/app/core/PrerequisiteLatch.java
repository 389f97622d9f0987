package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.qualaro.bank.launch.utils.SplashPrerequisite;

/**
 * Opens once every SplashPrerequisite is completed or skipped, or after a 3000 ms wait, whichever
 * comes first.
 */
public final class PrerequisiteLatch extends CountDownLatch {
    private static final String TAG = "SplashLatch";
    private static final long TIMEOUT_MS = TimeUnit.SECONDS.toMillis(3);
    private List<SplashPrerequisite> completed = new ArrayList<>();

    public PrerequisiteLatch() {
        super(SplashPrerequisite.values().length);
    }

    /**
     * Each prerequisite counts down at most once. A repeat, even one after a skip, is only logged.
     */
    public final void markCompleted(SplashPrerequisite prerequisite) {
        if (!this.completed.contains(prerequisite)) {
            this.completed.add(prerequisite);
            String message = prerequisite + " completed";
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, message);
            super.countDown();
            return;
        }
        String message = prerequisite + " already completed";
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, message);
    }

    /**
     * Shares the completed list with markCompleted, so skipping after completing, or the reverse,
     * counts nothing.
     */
    public final void markSkipped(SplashPrerequisite prerequisite) {
        if (!this.completed.contains(prerequisite)) {
            this.completed.add(prerequisite);
            String message = prerequisite + " skipped";
            if (LoggerHolder.logger == null) {
                LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
            }
            LoggerHolder.logger.debug(TAG, message);
            super.countDown();
            return;
        }
        String message = prerequisite + " already completed or skipped";
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        LoggerHolder.logger.debug(TAG, message);
    }

    // Releases the latch for every prerequisite that has not been completed or skipped yet.
    public final void countDownRemaining() {
        int length = SplashPrerequisite.values().length;
        int size = this.completed.size();
        // For example, with four prerequisites and one already done, three more count-downs bring
        // the count to zero.
        for (int i = 0; i < length - size; i++) {
            super.countDown();
        }
    }

    /**
     * Blocked so that count-downs go only through the mark methods, which stop double counting.
     */
    @Override
    public final void countDown() {
        throw new UnsupportedOperationException("not supported");
    }

    /**
     * Waits at most TIMEOUT_MS and discards whether the count reached zero, so callers cannot
     * assume every prerequisite finished.
     */
    @Override
    public final void await() throws InterruptedException {
        await(TIMEOUT_MS, TimeUnit.MILLISECONDS);
    }
}
