/*
 * Holds the SDK's logging settings as static constants. Both getters are static, so callers need
 * no instance.
 */
package app.core;

import com.meltatec.android.commonsdk.logging.Log;

public final class MeltaTecLogConfig {
    private static final boolean enabled;
    private static final Log.Level level;
    /**
     * Built in the static block before enabled and level are set, and the private constructor
     * allows no other instance.
     */
    public static final MeltaTecLogConfig INSTANCE;

    static {
        MeltaTecLogConfig instance = new MeltaTecLogConfig();
        INSTANCE = instance;
        // Fixed at class load: logging on, minimum level WARNING; neither changes afterwards.
        enabled = true;
        level = Log.Level.WARNING;
    }

    private MeltaTecLogConfig() {
    }

    public static Log.Level getLevel() {
        return level;
    }

    public static boolean isEnabled() {
        return enabled;
    }

}
