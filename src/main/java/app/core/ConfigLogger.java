package app.core;

/**
 * Sends each Logger call to a DeviceInfo static. Several overloads pass only the throwable, or
 * nothing, and drop the tag and message.
 */
public final class ConfigLogger implements Logger {
    @Override
    public final void error(String s, Throwable th) {
        DeviceInfo.logError(s, th);
    }

    @Override
    public final void debug(String s, String s2) {
        DeviceInfo.clearLog();
    }

    @Override
    public final void warn(String s, String s2) {
        DeviceInfo.flushLog();
    }

    @Override
    public final void warn(String s, Throwable th) {
        DeviceInfo.logErrorIfEnabled(th);
    }

    @Override
    public final void info(String s, String s2) {
        DeviceInfo.logDebug(s2);
    }

    @Override
    public final void error(String s, String s2, Throwable th) {
        DeviceInfo.logThrowable(th);
    }

    @Override
    public final void warn(String s, String s2, Throwable th) {
        DeviceInfo.flush();
    }
}
