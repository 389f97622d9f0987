/*
 * Runnable that installs a dispatcher on a DispatchQueue; DispatchQueue.post queues it so the swap
 * happens on the queue's own thread.
 */
package app.core;

public final class PostRunnable implements Runnable
{
	private DispatchQueue queue;
	private MessageDispatcher dispatcher;

	public PostRunnable(DispatchQueue q, MessageDispatcher dispatcher)
	{
		this.queue = q;
		this.dispatcher = dispatcher;
	}

	@Override
	public final void run()
	{
		queue.dispatcher = dispatcher;
	}
}
