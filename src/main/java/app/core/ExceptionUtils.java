package app.core;

/**
 * The points where a subscription starts or fails. No hook is installed: the source and the error
 * pass on unchanged, and an error that nobody can receive goes to the thread's uncaught exception
 * handler.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static Observable.OnSubscribe onStart(Observable observable, Observable.OnSubscribe onSubscribe) {
        return onSubscribe;
    }

    public static Throwable onSubscribeError(Throwable error) {
        return error;
    }

    public static void onError(Throwable error) {
        Thread current = Thread.currentThread();
        Thread.UncaughtExceptionHandler handler = current.getUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(current, error);
        } else {
            error.printStackTrace();
        }
    }
}
