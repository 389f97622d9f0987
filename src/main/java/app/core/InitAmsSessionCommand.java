/*
 * Runs a fixed list of six session-setup tasks one at a time: clock, consumer user, pending
 * messages, app config, events and agent user. Each execute call runs the head of the list on a
 * shared pool thread. The listener attached to that task calls execute again on success, so the
 * list drains in order. An empty list ends in callback.onSuccess(null), and a task error or a
 * missing network ends in callback.onFailure.
 */
package app.core;

import java.util.LinkedList;
import java.util.concurrent.Executors;

public final class InitAmsSessionCommand implements ApiRequest {

    // ********    Members    ******** //

    private MessagingManager session;

    /**
     * Handed to each task just before it runs.
     */
    String sessionToken;

    protected MessagingCallback<Object, Throwable> callback;

    /**
     * InitSessionRunnable removes tasks from the front, so they run in the order they are added
     * here.
     */
    LinkedList<BrandTask> tasks = new LinkedList<>();

    // ********    C'tor & Initialization    ******** //

    public InitAmsSessionCommand(MessagingManager session, String sessionToken, MessagingCallback<Object, Throwable> callback) {
        this.session = session;
        this.sessionToken = sessionToken;
        this.callback = callback;

        this.tasks.add(new GetClockTask(this.session));
        this.tasks.add(new GetConsumerUserTask(this.session));
        this.tasks.add(
                new HandlePendingMessagesTask(this.session.amsMessages,
                this.session.conversationsManager, this.session.dialogsManager, this.session.connectionsController));
        this.tasks.add(new GetAppConfigTask(this.session));
        this.tasks.add(new GetEventsTask(this.session));
        this.tasks.add(new GetAgentUserTask(this.session));

    }

    // ********    Implementation    ******** //

    @Override
    public final void execute() {
        // Reached after the last task succeeds, which finishes the chain.
        if (this.tasks.size() == 0) {
            callback.onSuccess(null);
            return;
        }

        // Without network nothing runs and the chain ends through the callback's failure.
        if (InternetConnectionService.isNetworkAvailable()) {

            Runnable runnable = new InitSessionRunnable(this);

            // Lazily creates one shared five-thread pool; locking on ThreadPools.class keeps two
            // concurrent callers from creating two pools.
            synchronized (ThreadPools.class) {
                if (ThreadPools.executor == null) {
                    ThreadPools.executor = Executors.newFixedThreadPool(5);
                }
            }
            ThreadPools.executor.execute(runnable);
        } else {
            callback.onFailure(new Exception("No network connection"));
        }
    }

}
