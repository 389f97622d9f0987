package app.core;

import java.util.concurrent.TimeUnit;

public final class TimeConstants {

    /**
     * 60000, derived through TimeUnit instead of a literal.
     */
    public static final long MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);
}
