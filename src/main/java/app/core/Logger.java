/*
 * Tagged logging at debug, info, warn and error levels; warn and error can also carry a Throwable.
 */
package app.core;

public interface Logger {

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message, Throwable t);

    void warn(String tag, String message);

    void warn(String tag, Throwable t);

    void error(String tag, String message, Throwable t);

    void error(String tag, Throwable t);
}
