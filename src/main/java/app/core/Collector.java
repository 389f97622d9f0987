/*
 * Base for data collectors: each one names itself, gives its CollectorID and config key, and
 * returns collected records from collect. configure does nothing unless a subclass overrides it.
 * Every instance is marked supported at construction. All collectors draw event ids from one
 * static counter, which Companion.resetSequence sets back to zero.
 */
package app.core;

import com.meltatec.android.commonsdk.collection.CollectorID;
import com.meltatec.android.commonsdk.collection.ConfigKeys;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Collector {

    public Collector() {
        this.isSupported = true;
    }

    /** Returns the next event id from the shared sequence. */
    public final long getCurrentEventId() {
        // getAndAdd returns the value from before the increment, so right after resetSequence the
        // first call returns 0 and the next returns 1.
        return eventSequence.getAndAdd(1L);
    }

    public abstract String getFriendlyName();

    public abstract CollectorID getCollectorID();

    public boolean isSupported() {
        return this.isSupported;
    }

    public void configure(CollectorConfig collectorConfig) {
    }

    public abstract Collection<CollectedData> collect();

    public abstract ConfigKeys getConfigKey();

    public static final class Companion {

        public static void resetSequence() {
            eventSequence.set(0);
        }

        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }

    private final boolean isSupported;
    /**
     * Static, so every collector instance shares and advances this same counter.
     */
    private static final AtomicLong eventSequence = new AtomicLong();
    public static final Companion Companion = new Companion((byte) 0);

}
