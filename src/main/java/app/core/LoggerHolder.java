package app.core;

public final class LoggerHolder {

    /**
     * Shared logger slot. Callers fill it from CommonsRegistry when null.
     */
    public static Logger logger;
}
