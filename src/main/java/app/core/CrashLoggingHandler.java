package app.core;

import com.dorrifen.banking.commons.CommonsRegistry;
import com.dorrifen.banking.commons.concurrent.Concurrency;

/**
 * Default uncaught exception handler that can be used to log crash events.
 */
public final class CrashLoggingHandler implements Thread.UncaughtExceptionHandler {
    private static final String handlerTag = "DefaultUncaughtExceptionHandler";

    /* (not-javadoc)
    * @see java.lang.Thread.UncaughtExceptionHandler#uncaughtException(java.lang.Thread, java.lang.Throwable)
    */
    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        if (LoggerHolder.logger == null) {
            LoggerHolder.logger = CommonsRegistry.INSTANCE.lookup(Logger.class);
        }
        // Logged before delegating, so the record is written before the delegate handles the
        // crash.
        LoggerHolder.logger.error(handlerTag, e);
        // if there is a parent handler, delegate to this
        Thread.UncaughtExceptionHandler parentHandler = Concurrency.INSTANCE.getUncaughtExceptionHandler();
        // Without a handler registered in Concurrency, the exception is only logged.
        if (parentHandler != null) {
            parentHandler.uncaughtException(t, e);
        }
    }
}
