package app.core;

/**
 * Where TaggedLogWriter sends a line: its level and flags, the message pattern and up to three
 * arguments (null when unused).
 */
public interface LogTarget {

    void log(int level, boolean verbose, boolean traceEnabled, String pattern, Object arg1, Object arg2, Object arg3);
}
