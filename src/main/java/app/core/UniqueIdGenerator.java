/*
 * Produces random UUID strings and a persisted, increasing long counter.
 */
package app.core;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

public class UniqueIdGenerator {
    private static PreferenceStore prefs = PreferenceStore.getInstance();
    private static volatile AtomicLong idCounter;

    public static String generateUuid() {
        String uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public static long nextId() {
        if (idCounter == null) {
            synchronized (UniqueIdGenerator.class) {
                if (idCounter == null) {
                    // Loaded once from preferences, starting at 0 if nothing is stored.
                    idCounter = new AtomicLong(PreferenceStore.getLong("unique_key", "UniqueID", 0));
                }
            }
        }
        synchronized (UniqueIdGenerator.class) {
            AtomicLong atomicLong = idCounter;
            // Example: a stored 41 gives 42, which is written back before returning. Doing both
            // under the class lock keeps the stored value in step with the ids handed out.
            long incrementAndGet = atomicLong.incrementAndGet();
            PreferenceStore.putLong("unique_key", "UniqueID", incrementAndGet);
            return incrementAndGet;
        }
    }
}
