package app.core;

/**
 * Holds a cached time value.
 */
public final class TimeHolder {

    /**
     * Null until assigned; a mutable static, so every caller shares it.
     */
    public static Long cachedValue;

}
