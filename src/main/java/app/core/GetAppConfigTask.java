package app.core;

import com.evdedex.messaging.LpError;
import com.evdedex.messaging.SocketTaskType;
import com.evdedex.messaging.TaskType;

/**
 * The session start's look at the brand's app configuration: the SDK configuration is read again
 * through the connection's own step (ConfigFetchTask over ConfigRequest), so a change made since
 * the brand connected (photo sharing, the SDK's minimum version) applies. Done when that step is;
 * a too old SDK fails it.
 */
public final class GetAppConfigTask extends BrandTask {

    private final MessagingManager session;

    public GetAppConfigTask(MessagingManager session) {
        this.session = session;
    }

    @Override
    public final void perform() {
        MessagingLog.debug("GetAppConfigTask", "Reading the app configuration of brand " + brandId, null);
        final GetAppConfigTask task = this;
        ConfigFetchTask fetch = new ConfigFetchTask(session.brandRegistry);
        fetch.brandId = brandId;
        fetch.taskCallback = new BrandConnectionTask.TaskCallback() {
            @Override
            public void onTaskSuccess() {
                task.taskListener.onConnected();
            }

            @Override
            public void onTaskFailed(TaskType type, LpError error, Exception exception) {
                task.taskListener.onError(SocketTaskType.GET_APP_CONFIG, exception);
            }
        };
        fetch.runTask();
    }
}
