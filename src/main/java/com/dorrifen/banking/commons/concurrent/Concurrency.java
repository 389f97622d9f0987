/*
 * Holds one process-wide set of executors as a single-constant enum, so they are built once, when
 * the enum class initialises. The constructor gives all four thread factories and three of the
 * executors one shared CrashLoggingHandler. Callers fetch executors through the getters and stop
 * all four together with shutdown or shutdownNow. The uncaught-exception handler is stored apart
 * from the executors and starts out null.
 */
package com.dorrifen.banking.commons.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import app.core.CrashLoggingHandler;
import app.core.DefaultPriorityThreadFactory;
import app.core.HighPriorityThreadFactory;
import app.core.ParallelExecutorService;
import app.core.SerialExecutor;

public enum Concurrency
{
	INSTANCE;

	/**
	 * Null until setUncaughtExceptionHandler is called, so the getter can return null before then.
	 */
	private transient Thread.UncaughtExceptionHandler	uncaughtExceptionHandler;

	private	transient	ExecutorService	serialExecutorService;

	private	transient	ExecutorService	parallelExecutorService;

	private transient	ExecutorService	priorityExecutorService;

	private transient	ScheduledExecutorService	scheduledExecutorService;

	/**
	 * Failures from any of the pools reach the same handler instance.
	 */
	private Concurrency()
	{
		final CrashLoggingHandler crashLoggingHandler = new CrashLoggingHandler();

		this.serialExecutorService = new SerialExecutor(new DefaultPriorityThreadFactory(crashLoggingHandler, "SerialExecutor"), crashLoggingHandler);

		this.parallelExecutorService = new ParallelExecutorService(new DefaultPriorityThreadFactory(crashLoggingHandler, "ParallelExecutor"), crashLoggingHandler);

		// Same serial executor type as the first one, but its threads come from
		// HighPriorityThreadFactory.
		this.priorityExecutorService = new SerialExecutor(new HighPriorityThreadFactory(crashLoggingHandler, "PriorityExecutor"), crashLoggingHandler);

		// Core pool of two threads; this executor gets the handler only through its thread
		// factory.
		this.scheduledExecutorService = new ScheduledThreadPoolExecutor(2, new DefaultPriorityThreadFactory(crashLoggingHandler, "ScheduledExecutor"));
	}

	public final Thread.UncaughtExceptionHandler getUncaughtExceptionHandler()
	{
		return this.uncaughtExceptionHandler;
	}

	/**
	 * Rejects null, so once a handler is set the getter never returns null again.
	 */
	public final void setUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler)
	{
		if (uncaughtExceptionHandler == null)
		{
			throw new IllegalArgumentException("UncaughtExceptionHandler must not be null");
		}

		this.uncaughtExceptionHandler = uncaughtExceptionHandler;
	}

	public final ExecutorService getSerialExecutorService()
	{
		return this.serialExecutorService;
	}

	public final ExecutorService getParallelExecutorService()
	{
		return this.parallelExecutorService;
	}

	public final ExecutorService getPriorityExecutorService()
	{
		return this.priorityExecutorService;
	}

	public final ScheduledExecutorService getScheduledExecutorService()
	{
		return this.scheduledExecutorService;
	}

	/**
	 * Under the ExecutorService contract, tasks already submitted may still run, but new
	 * submissions are rejected.
	 */
	public final void shutdown()
	{
		this.serialExecutorService.shutdown();
		this.parallelExecutorService.shutdown();
		this.priorityExecutorService.shutdown();
		this.scheduledExecutorService.shutdown();
	}

	/**
	 * Tries to stop running tasks in each executor; the lists of never-started tasks that
	 * shutdownNow returns are discarded.
	 */
	public final void shutdownNow()
	{
		this.serialExecutorService.shutdownNow();
		this.parallelExecutorService.shutdownNow();
		this.priorityExecutorService.shutdownNow();
		this.scheduledExecutorService.shutdownNow();
	}

}
