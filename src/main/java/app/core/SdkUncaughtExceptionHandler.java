/*
 * Wraps a previous uncaught-exception handler in a process-wide singleton. Throwables whose stack
 * trace mentions the SDK package are logged first. The throwable then goes on to the previous
 * handler, unless another such throwable was logged less than five seconds earlier.
 */
package app.core;

import com.evdedex.infra.errors.ErrorCode;

import java.util.Arrays;

public final class SdkUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static long lastLoopTime = 0;
    private static SdkUncaughtExceptionHandler instance = null;
    private final Thread.UncaughtExceptionHandler previousHandler;

    private SdkUncaughtExceptionHandler(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        this.previousHandler = uncaughtExceptionHandler;
    }

    public static SdkUncaughtExceptionHandler getInstance(Thread.UncaughtExceptionHandler uncaughtExceptionHandler) {
        // Only the first call creates the instance. Later calls return it and ignore their
        // argument.
        synchronized ("SDKUncaughtExceptionHandler") {
            if (instance == null) {
                instance = new SdkUncaughtExceptionHandler(uncaughtExceptionHandler);
            }
        }
        return instance;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable th) {
        String stackTrace = Arrays.toString(th.getStackTrace());
        // The match is on the text of the stack frames, so any frame from a class under that
        // prefix counts.
        if (stackTrace.contains("com.evdedex")) {
            try {
                // Example: one logged at t=0 sets lastLoopTime, and another at t=3000 is logged as
                // a loop and returns without reaching the previous handler. The loop branch leaves
                // lastLoopTime unchanged, so the window counts from the last ordinary log.
                if (System.currentTimeMillis() - lastLoopTime < 5000) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("SDKUncaughtExceptionHandler: LOOP! ");
                    sb.append(thread.getName());
                    MessagingLog.error(sb.toString(), ErrorCode.ERR_0000002C, "Uncaught Exception!!", th);
                    return;
                }
                lastLoopTime = System.currentTimeMillis();
                StringBuilder sb = new StringBuilder();
                sb.append("SDKUncaughtExceptionHandler: ");
                sb.append(thread.getName());
                MessagingLog.error(sb.toString(), ErrorCode.ERR_0000002D, "Uncaught Exception!!", th);
            } catch (Exception e) {
                MessagingLog.error("SDKUncaughtExceptionHandler", ErrorCode.ERR_0000002E, "Exception while processing Uncaught Exception!!", e);
            }
        }
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler = this.previousHandler;
        // With no previous handler, the throwable goes no further.
        if (uncaughtExceptionHandler != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
