package app.core;

import android.util.Log;

import com.evdedex.infra.log.FlowTags;

import com.evdedex.infra.errors.ErrorCode;

/**
 * The messaging SDK's log: each call carries the caller's tag, a message and an optional throwable;
 * errors also carry their ErrorCode. Text that may hold customer data goes through {@link #mask}
 * (or its other names) before it is logged.
 */
public class MessagingLog {

    /**
     * Shared instance for callers that hold a reference; all members are static.
     */
    public static final MessagingLog INSTANCE = new MessagingLog();

    public static final MessagingLog instance = INSTANCE;

    protected MessagingLog() {
    }

    public static void logVerbose(String tag, String message, Throwable t) {
        Log.v(tag, String.valueOf(message), t);
    }

    public static void debug(String tag, String message, Throwable t) {
        Log.d(tag, String.valueOf(message), t);
    }

    /** A debug line of one of the SDK's flows (quick replies ...), tagged with the flow. */
    public static void debug(String tag, com.evdedex.infra.log.FlowTags flow, String message) {
        Log.d(tag, "[" + flow + "] " + message);
    }

    public static void logDebug(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void d(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void log(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void logThrowable(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void info(String tag, String message, Throwable t) {
        Log.i(tag, String.valueOf(message), t);
    }

    public static void logInfo(String tag, String message, Throwable t) {
        info(tag, message, t);
    }

    /** A line of one of the SDK's flows (login, dialogs ...), tagged with the flow. */
    public static void info(String tag, FlowTags flow, String message) {
        Log.i(tag, "[" + flow + "] " + message);
    }

    public static void logFlow(String tag, FlowTags flow, String message) {
        info(tag, flow, message);
    }

    public static void i(String tag, String message, Throwable t) {
        info(tag, message, t);
    }

    public static void warn(String tag, String message, Throwable t) {
        Log.w(tag, String.valueOf(message), t);
    }

    public static void logWarning(String tag, String message, Throwable t) {
        warn(tag, message, t);
    }

    public static void warning(String tag, String message, Throwable t) {
        warn(tag, message, t);
    }

    public static void e(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void error(String tag, ErrorCode code, String message, Throwable t) {
        Log.e(tag, code + ": " + message, t);
    }

    public static void error(String tag, String message, Throwable t) {
        Log.e(tag, String.valueOf(message), t);
    }

    public static void error(String tag, com.evdedex.infra.log.FlowTags flow, String message, Throwable t) {
        Log.e(tag, "[" + flow + "] " + message, t);
    }

    public static void logError(String tag, String message, Throwable t) {
        error(tag, message, t);
    }

    public static void logError(String tag, ErrorCode code, String message, Throwable t) {
        error(tag, code, message, t);
    }

    public static void e(String tag, ErrorCode code, String message, Throwable t) {
        error(tag, code, message, t);
    }

    public static void errorWithCode(String tag, ErrorCode code, String message, Throwable t) {
        error(tag, code, message, t);
    }

    public static void errorInFlow(String tag, FlowTags flow, ErrorCode code, String message, Throwable t) {
        Log.e(tag, "[" + flow + "] " + code + ": " + message, t);
    }

    /**
     * Hides text that may hold customer data: each character becomes '*', so only its length shows.
     */
    public static String mask(Object value) {
        if (value == null) {
            return "null";
        }
        char[] masked = new char[String.valueOf(value).length()];
        java.util.Arrays.fill(masked, '*');
        return new String(masked);
    }

    public static String sensitive(Object value) {
        return mask(value);
    }

    public static String describe(Object value) {
        return mask(value);
    }

    public static String toLogString(Object value) {
        return mask(value);
    }
}
