package app.core;

public final class LoggerHolder {

    /**
     * Shared logger slot. Callers fill it from CommonsRegistry when null.
     */
    public static Logger logger;

    /**
     * The same logger under the other names callers use; each is filled from the same registry entry.
     */
    public static Logger instance, log;
}
