/*
 * Routes Callables, Runnables and AsyncTasks to the serial, parallel or priority executor of the
 * shared Concurrency instance, so each method's only choice is which executor runs the work. A
 * null AsyncTask is ignored, and the run methods submit a Runnable together with a fixed result
 * for its Future.
 */
package org.qualaro.bank.token.service;

import android.os.AsyncTask;

import com.dorrifen.banking.commons.concurrent.Concurrency;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.qualaro.bank.token.TasksProvider;

/**
 * Default implementation of the TasksProvider spec.
 */
public class DefaultTasksProvider implements TasksProvider {


    @Override
    public <T> Future<T> callSerial(Callable<T> task) {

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

        // A null task is skipped without any error, so nothing runs and the caller is not told.
        if (asyncTask != null) {
            asyncTask.executeOnExecutor(Concurrency.INSTANCE.getSerialExecutorService(), params);
        }
    }

    @Override
    public <P> void executeParallel(AsyncTask<P, ?, ?> asyncTask, @SuppressWarnings("unchecked") P... params) {

        if (asyncTask != null) {
            asyncTask.executeOnExecutor(Concurrency.INSTANCE.getParallelExecutorService(), params);
        }
    }

    @Override
    public <P> void executePriority(AsyncTask<P, ?, ?> asyncTask, @SuppressWarnings("unchecked") P... params) {

        if (asyncTask != null) {
            asyncTask.executeOnExecutor(Concurrency.INSTANCE.getPriorityExecutorService(), params);
        }
    }

    @Override
    public <T> Future<T> runSerial(Runnable runnable, T result) {

        // submit(Runnable, T) gives a Future that yields the given result once the Runnable
        // finishes without throwing; the Runnable itself produces no value.
        return Concurrency.INSTANCE.getSerialExecutorService().submit(runnable,result);
    }

    @Override
    public <T> Future<T> runParallel(Runnable runnable, T result) {

        return Concurrency.INSTANCE.getParallelExecutorService().submit(runnable,result);
    }

    @Override
    public <T> Future<T> runPriority(Runnable runnable, T result) {

        return Concurrency.INSTANCE.getPriorityExecutorService().submit(runnable,result);
    }
}
