/*
 * Holds one process-wide set of Android-specific pieces, a logger and main-thread support, built
 * once when the class loads. The instance exists only when a main Looper is found, so callers
 * check isAvailable before using getInstance.
 */
package app.core;

/**
 * Just a container for all Android specific components.
 */
public abstract class AndroidComponents {

    private static final AndroidComponents instance;

    public final SubscriberLogger logger;
    public final MainThreadSupport mainThreadSupport;

    static {
        // Evaluated once at class load; outside Android the Looper probe fails and the instance
        // stays null for the life of the process.
        instance = AndroidEnvironment.isMainLooperAvailable()
                   ? AndroidEnvironment.createAndroidComponents()
                   : null;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }

    public AndroidComponents(final SubscriberLogger logger, final MainThreadSupport mainThreadSupport) {
        this.logger = logger;
        this.mainThreadSupport = mainThreadSupport;
    }
}
