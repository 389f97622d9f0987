/*
 * Binds a log target to a fixed level and two flags, so each call passes only a pattern and up to
 * three arguments; unused argument slots are sent as null.
 */
package app.core;

public final class TaggedLogWriter {
    private final LogTarget target;
    private final int level;
    private final boolean verbose;
    private final boolean traceEnabled;

    /**
     * Package-private, so instances are created only within app.core.
     */
    TaggedLogWriter(LogTarget target, int level, boolean verbose, boolean traceEnabled) {
        this.target = target;
        this.level = level;
        this.verbose = verbose;
        this.traceEnabled = traceEnabled;
    }

    public final void logPlain(String pattern) {
        target.log(this.level, this.verbose, this.traceEnabled, pattern, null, null, null);
    }

    public final void logOne(String pattern, Object arg1) {
        target.log(this.level, this.verbose, this.traceEnabled, pattern, arg1, null, null);
    }

    public final void logTwo(String pattern, Object arg1, Object arg2) {
        target.log(this.level, this.verbose, this.traceEnabled, pattern, arg1, arg2, null);
    }

    public final void logThree(String pattern, Object arg1, Object arg2, Object arg3) {
        target.log(this.level, this.verbose, this.traceEnabled, pattern, arg1, arg2, arg3);
    }
}
