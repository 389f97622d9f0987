package app.core;

import java.util.concurrent.TimeUnit;

public final class TimeConstants {

    /**
     * How long quick balance keeps a fetched balance before fetching again: 60000, derived through
     * TimeUnit instead of a literal.
     */
    public static final long REFRESH_INTERVAL_MILLIS = TimeUnit.MINUTES.toMillis(1);
}
