package app.core;

/**
 * Runs an InfoCollector's two steps off the caller's thread (its executor).
 */
final class InfoCollectorTask implements Runnable {
    private final InfoCollector collector;

    InfoCollectorTask(InfoCollector collector) {
        this.collector = collector;
    }

    @Override
    public void run() {
        collector.collectDeviceInfo();
        collector.fetchAdvertisingId();
    }
}
