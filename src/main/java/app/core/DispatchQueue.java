package app.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.Process;

import com.evdedex.infra.errors.ErrorCode;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * A queue that runs messages and runnables on its own HandlerThread.
 */
public class DispatchQueue extends HandlerThread implements MessageQueue.IdleHandler {

    /**
     * Written on the queue thread in onLooperPrepared and read by callers on other threads.
     */
    private volatile Handler handler = null;
    /**
     * Released once, after the handler exists. Every public method waits on it, so calls made
     * right after construction block until the looper is ready; an interrupted wait is logged and
     * the call does nothing.
     */
    private CountDownLatch ready = new CountDownLatch(1);
    /*package*/ MessageDispatcher dispatcher = new MessageDispatcher.DefaultMessageDispatcher();

    static final class DispatchHandler extends Handler {
        /**
         * Weak so the handler does not keep the queue alive; messages arriving after the queue is
         * collected are dropped.
         */
        private final WeakReference<DispatchQueue> queueRef;

        DispatchHandler(Looper looper, DispatchQueue queue) {
            super(looper);
            queueRef = new WeakReference<>(queue);
        }

        @Override
        public final void handleMessage(Message msg) {
            // null protect
            DispatchQueue queue = queueRef.get();
            // dispatcher is read here on the queue thread, the same thread post() changes it on.
            if (queue != null) queue.dispatcher.dispatch(msg);
        }
    }

    private MessageQueue idleQueue;
    private IdleCallback idleCallback;

    private DispatchQueue(String threadName, int threadPriority, IdleCallback idleCallback) {
        super(threadName, threadPriority);
        this.idleCallback = idleCallback;
        // The thread starts inside the constructor; the handler is created later on that thread.
        start();
    }

    public DispatchQueue(String threadName) {
        this(threadName, Process.THREAD_PRIORITY_DEFAULT);
    }

    public DispatchQueue(String threadName, int threadPriority){
        this(threadName, threadPriority, null);
    }

    public DispatchQueue(String threadName, IdleCallback idleCallback){
        this(threadName, Process.THREAD_PRIORITY_DEFAULT, idleCallback);
    }

    @Override
    protected void onLooperPrepared() {
        // The idle handler is added only when a callback exists; its MessageQueue is kept so
        // dispose can remove it.
        if (idleCallback != null) {
            idleQueue = Looper.myQueue();
            idleQueue.addIdleHandler(this);
        }
        // The handler must be assigned before the latch opens, or waiting callers would see null.
        handler = new DispatchHandler(getLooper(), this);
        ready.countDown();
    }

    /**
     * Set the message dispatcher of this queue, on the queue's own thread.
     *
     * @param dispatcher dispatcher to handle the queue's messages
     */
    public final void post(MessageDispatcher dispatcher) {
        // Queued rather than set directly, so messages already due before it still reach the old
        // dispatcher.
        postDelayed(new PostRunnable(DispatchQueue.this, dispatcher), 0);
    }

    /**
     * Send a run message to the queue.
     *
     * @param msg message to send
     */
    public final void send(final Message msg) {
        sendDelayed(msg, 0);
    }

    /**
     * Send a dispatch message to the queue.
     *
     * @param msg message to send
     * @param delay delay in milliseconds
     */
    public final void sendDelayed(final Message msg, final int delay) {
        try {
            ready.await();
            handler.sendMessageDelayed(msg, delay);
        } catch (Exception e) {
            MessagingLog.errorWithCode("DispatchQueue" + getName(), ErrorCode.ERR_00000002, "Handler is not ready", e);
        }
    }

    /**
     * Post a runnable to the queue.
     *
     * @param runnable runnable to run
     * @param delay delay in milliseconds
     */
    public final void postDelayed(final Runnable runnable, final long delay){
        try {
            ready.await();
            handler.postDelayed(runnable, delay);
        } catch (Exception e) {
            MessagingLog.errorWithCode("DispatchQueue" + getName(), ErrorCode.ERR_00000003, "Handler is not ready", e);
        }
    }

    /**
     * Remove runnable which is waiting in Q.
     * @param runnable runnable to remove
     */
    public final void removeCallbacks(Runnable runnable) {
        try {
            ready.await();
            handler.removeCallbacks(runnable);
        } catch (Exception e) {
            MessagingLog.errorWithCode("DispatchQueue" + getName(), ErrorCode.ERR_00000004, "Handler is not ready", e);
        }
    }

    /**
     * Remove a message from the queue if it is waiting in the Q.
     * @param message what code of the message to remove
     * @return true if such a message was waiting and was removed
     */
    public final boolean removeMessages(int message) {
        try {
            ready.await();
            // Checked first so the return value reports whether anything was actually removed.
            if (handler.hasMessages(message)) {
                handler.removeMessages(message);
                return true;
            }
        } catch (Exception e) {
            MessagingLog.errorWithCode("DispatchQueue" + getName(), ErrorCode.ERR_00000005, "Handler is not ready", e);
        }
        return false;
    }

    /**
     * Remove all runnable which is waiting in Q.
     */
    public final void removeAll() {
        try {
            ready.await();
            // A null token removes every pending callback and message.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            MessagingLog.errorWithCode("DispatchQueue" + getName(), ErrorCode.ERR_00000006, "Handler is not ready", e);
        }
    }

    @Override
    public boolean queueIdle() {
        // Returning true keeps the idle handler registered for later idle moments; false removes
        // it.
        if (idleCallback != null){
            idleCallback.onIdle();
            return true;
        }
        return false;
    }

    /**
     * Call when queue need to be destroyed.
     */
    public final void dispose() {
        try {
            ready.await();
            // remove idle handler if it's set.
            if (idleQueue != null) {
                idleQueue.removeIdleHandler(this);
            }
            // Quitting the looper discards messages still pending; they never run. The log names
            // the calling thread, not the queue.
            handler.getLooper().quit();
            quit();
            String logMsg = "dispose " + Thread.currentThread().getName();
            MessagingLog.debug("DispatchQueue", logMsg, null);
        } catch (Exception e) {
            MessagingLog.errorWithCode("DispatchQueue" + getName(), ErrorCode.ERR_00000007, "Handler is not ready", e);
        }
    }

    /**
     * Verify that current thread is the one which is running the queue.
     * @return true iff current thread is the one which is running the queue.
     */
    public final boolean isCurrentThread() {
        try {
            ready.await();
            // Blocks until ready; the latch opens before the loop starts, so calling this from the
            // queue thread does not hang.
            if (handler.getLooper().getThread() == Thread.currentThread()) {
                return true;
            }
        } catch (Exception e){
            MessagingLog.errorWithCode("DispatchQueue "+ getName(), ErrorCode.ERR_00000008, "Handler latch problem", e);
        }
        return false;
    }
}
