package app.core;

import com.meltatec.android.commonsdk.logging.Log;

public final class LogConfig2 {
    private static final boolean enabled;
    private static final Log.Level level;
    public static final LogConfig2 INSTANCE;

    static {
        LogConfig2 instance = new LogConfig2();
        INSTANCE = instance;
        // Fixed at class load: logging on, minimum level WARNING; neither changes afterwards.
        enabled = true;
        level = Log.Level.WARNING;
    }

    private LogConfig2() {
    }

    public static Log.Level getLevel() {
        return level;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
