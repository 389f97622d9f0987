package org.qualaro.bank.token;

import android.os.AsyncTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Spec for async tasks.
 */
public interface TasksProvider {


    /**
     * Runs a callable on the serial executor
     *
     * @param task The callable to be executed
     * @param <T>  The result object
     * @return A future that will return the result containing a result object
     */
    <T> Future<T> callSerial(Callable<T> task);

    /**
     * Runs a callable on the parallel executor.
     *
     * @param task The callable to be executed
     * @param <T>  The result object
     * @return A future that will return the result containing a result object
     */
    <T> Future<T> callParallel(Callable<T> task);

    /**
     * Runs a callable on the priority executor.
     *
     * @param task The callable to be executed
     * @param <T>  The result object
     * @return A future that will return the result containing a result object
     */
    <T> Future<T> callPriority(Callable<T> task);

    /**
     * Executes an async task using the serial executor service.
     *
     * @param asyncTask The {@link android.os.AsyncTask} to execute
     * @param params    The params for the async task
     * @param <P>       The {@link android.os.AsyncTask} parameter type
     */
    <P> void executeSerial(AsyncTask<P, ?, ?> asyncTask, @SuppressWarnings("unchecked") P... params);

    /**
     * Executes an async task using the parallel executor service.
     *
     * @param asyncTask The {@link android.os.AsyncTask} to execute
     * @param params    The params for the async task
     * @param <P>       The {@link android.os.AsyncTask} parameter type
     */
    <P> void executeParallel(AsyncTask<P, ?, ?> asyncTask, @SuppressWarnings("unchecked") P... params);

    /**
     * Executes an async task using the priority executor service.
     *
     * @param asyncTask The {@link android.os.AsyncTask} to execute
     * @param params    The params for the async task
     * @param <P>       The {@link android.os.AsyncTask} parameter type
     */
    <P> void executePriority(AsyncTask<P, ?, ?> asyncTask, @SuppressWarnings("unchecked") P... params);

    <T> Future<T> runParallel(Runnable task, T result);

    <T> Future<T> runPriority(Runnable task, T result);

    <T> Future<T> runSerial(Runnable task, T result);
}
