/*
 * Provides one shared Sentinel object; Sentinel has no fields, so instances differ only by
 * identity.
 */
package app.core;

public final class SentinelHolder {

    public static final Sentinel sentinel = new Sentinel((byte) 0);

    public static final class Sentinel {
        private Sentinel() {
        }

        public Sentinel(byte marker) {
            this();
        }
    }
}
