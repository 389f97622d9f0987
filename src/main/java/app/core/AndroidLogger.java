/*
 * Writes java.util.logging-levelled messages to the Android log under one fixed tag, mapping each
 * Level to an Android priority; Level.OFF suppresses output.
 */
package app.core;

import android.util.Log;

import java.util.logging.Level;

public final class AndroidLogger implements SubscriberLogger {

    private final String tag;

    public AndroidLogger(final String tag) {
        this.tag = tag;
    }

    @Override
    public final void log(Level level, String msg) {
        if (level != Level.OFF) {
            Log.println(toAndroidLogPriority(level), tag, msg);
        }
    }

    @Override
    public final void logError(Level level, String msg, Throwable th) {
        if (level != Level.OFF) {
            Log.println(toAndroidLogPriority(level), tag, msg + "\n" + Log.getStackTraceString(th));
        }
    }

    /**
     * Buckets by the level's int value: FINEST 300 and FINER 400 give VERBOSE, FINE 500 and CONFIG
     * 700 give DEBUG, INFO 800 gives INFO, WARNING 900 gives WARN, SEVERE 1000 and above gives
     * ERROR.
     */
    private static int toAndroidLogPriority(final Level level) {
        final int value = level.intValue();

        if (value < 800) { // below INFO
            if (value < 500) { // below FINE
                return Log.VERBOSE;
            } else {
                return Log.DEBUG;
            }
        } else { // INFO and above
            if (value < 900) { // below WARNING
                return Log.INFO;
            } else if (value < 1000) { // below SEVERE
                return Log.WARN;
            } else {
                return Log.ERROR;
            }
        }
    }
}
