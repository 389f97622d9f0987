package app.core;

import com.meltatec.android.commonsdk.logging.Log;

/**
 * Decides which collectors run (the collector can run on this device and the settings leave its
 * switch on) and starts and stops the queued ones.
 */
public final class CollectorService {

    private final CollectorConfig configuration;

    public CollectorService(CollectorConfig configuration) {
        this.configuration = configuration;
    }

    public final boolean isSupported(Collector collector) {
        return collector.isSupported() && configuration.getBoolean(collector.getConfigKey().name(), true);
    }

    public static void startCollector(QueuedCollector<?> collector) {
        try {
            collector.startIfNotStarted();
        } catch (Exception e) {
            log().logError("Failed starting the " + collector.getFriendlyName() + " collector", e);
        }
    }

    public static void stopCollector(QueuedCollector<?> collector) {
        try {
            if (collector.isStarted()) {
                collector.stop();
            }
        } catch (Exception e) {
            log().logError("Failed stopping the " + collector.getFriendlyName() + " collector", e);
        }
    }

    private static Log log() {
        if (Log.getInstance() == null) {
            Log.setInstance(new Log((byte) 0));
        }
        return Log.getInstance();
    }
}
