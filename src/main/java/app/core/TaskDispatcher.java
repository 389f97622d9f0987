/*
 * Abstraction for posting work, running it at once, and checking whether the caller is on the main
 * thread.
 */
package app.core;

public abstract class TaskDispatcher {
    public abstract void post(Runnable runnable);

    public abstract boolean isMainThread();

    public abstract void runNow(Runnable runnable);
}
