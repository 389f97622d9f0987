package app.core;

import com.evdedex.messaging.LpError;
import com.evdedex.messaging.TaskType;

/**
 * One step of connecting a brand (CSDS lookup, LPTag, configuration, database load): runTask does
 * the work for brandId and reports to taskCallback.
 */
public abstract class BrandConnectionTask {

    public interface TaskCallback {
        void onTaskSuccess();

        void onTaskFailed(TaskType type, LpError error, Exception exception);
    }

    public String brandId;
    public TaskCallback taskCallback;

    public abstract void runTask();

    public abstract String getName();
}
