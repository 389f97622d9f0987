package app.core;

import java.util.logging.Level;

/**
 * Where the subscriber machinery writes its log lines.
 */
public interface SubscriberLogger {

    void log(Level level, String msg);

    void logError(Level level, String msg, Throwable th);
}
