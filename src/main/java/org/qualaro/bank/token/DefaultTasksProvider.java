/*
 * Routes Callables and AsyncTasks to the serial, parallel or priority executor of the shared
 * Concurrency instance. Each method only picks one executor and hands the work over, so ordering
 * and threading follow that executor.
 */
package org.qualaro.bank.token;

import android.os.AsyncTask;

import com.dorrifen.banking.commons.concurrent.Concurrency;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Default implementation of the TasksProvider spec.
 */
public class DefaultTasksProvider implements TasksProvider {

    @Override
    public <T> Future<T> callSerial(Callable<T> task) {

        // The returned Future completes with the Callable's result, or holds the exception it
        // threw, once the serial executor has run it.
        return Concurrency.INSTANCE.getSerialExecutorService().submit(task);
    }

    @Override
    public <T> Future<T> callParallel(Callable<T> task) {

        return Concurrency.INSTANCE.getParallelExecutorService().submit(task);
    }

    @Override
    public <T> Future<T> callPriority(Callable<T> task) {

        return Concurrency.INSTANCE.getPriorityExecutorService().submit(task);
    }

    @Override
    public <P> void executeSerial(AsyncTask<P, ?, ?> asyncTask, @SuppressWarnings("unchecked") P... params) {

        // executeOnExecutor runs the task on the given executor instead of AsyncTask's default one
        // and passes params on to doInBackground; an AsyncTask can only be executed once.
        asyncTask.executeOnExecutor(Concurrency.INSTANCE.getSerialExecutorService(), params);
    }

    @Override
    public <P> void executeParallel(AsyncTask<P, ?, ?> asyncTask, @SuppressWarnings("unchecked") P... params) {

        asyncTask.executeOnExecutor(Concurrency.INSTANCE.getParallelExecutorService(), params);
    }

    @Override
    public <P> void executePriority(AsyncTask<P, ?, ?> asyncTask, @SuppressWarnings("unchecked") P... params) {

        asyncTask.executeOnExecutor(Concurrency.INSTANCE.getPriorityExecutorService(), params);
    }

    @Override
    public <T> Future<T> runParallel(Runnable runnable, T result) {
        return null;
    }

    @Override
    public <T> Future<T> runPriority(Runnable runnable, T result) {
        return null;
    }

    @Override
    public <T> Future<T> runSerial(Runnable runnable, T result) {
        return null;
    }
}
