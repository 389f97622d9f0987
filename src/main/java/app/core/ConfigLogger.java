/*
 * Implements Logger by forwarding each call to a static DeviceInfo method. Six of the seven calls
 * drop the tag, and several also drop the message or throwable.
 */
package app.core;

public final class ConfigLogger implements Logger {
    @Override
    public final void error(String tag, Throwable th) {
        DeviceInfo.logError(tag, th);
    }

    @Override
    public final void debug(String tag, String message) {
        // Ignores both arguments and only calls DeviceInfo.clearLog.
        DeviceInfo.clearLog();
    }

    @Override
    public final void warn(String tag, String message) {
        DeviceInfo.flushLog();
    }

    @Override
    public final void warn(String tag, Throwable th) {
        // Only the throwable is passed on; the tag is dropped.
        DeviceInfo.logErrorIfEnabled(th);
    }

    @Override
    public final void info(String tag, String message) {
        DeviceInfo.logDebug(message);
    }

    @Override
    public final void error(String tag, String message, Throwable th) {
        DeviceInfo.logThrowable(th);
    }

    @Override
    public final void warn(String tag, String message, Throwable th) {
        // All three arguments are ignored.
        DeviceInfo.flush();
    }
}
